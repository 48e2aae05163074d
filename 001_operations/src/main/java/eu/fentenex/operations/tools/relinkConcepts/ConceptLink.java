package eu.fentenex.operations.tools.relinkConcepts;

/**
 * A link between two concepts read from a relation sheet, with an optional note.
 */
public class ConceptLink {

	private final String from;
	private final String to;
	private final String note;

	public ConceptLink(String from, String to, String note) {
		this.from = from;
		this.to = to;
		this.note = note;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}
}
