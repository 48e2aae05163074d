package eu.fentenex.operations.tools.labelConverter.beans;

import com.Ostermiller.util.CSVPrint;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One output row of the label converter. Every field is a plain string and may stay null. getLines
 * in QueryFactoryTool fills uri, sourcePT, the three references, the notes, type and link.
 */
public class CSVLine {

	private String uri;

	private String sourcePT;

	private String sourceNPT;

	private String targetPT;

	private String addNPT;

	private String removeNPT;

	private String duplicate;

	private String link;

	private String referenceEN;

	private String referenceFR;

	private String referenceDE;

	/**
	 * Shown by toString but not written by write, so it never reaches the CSV file.
	 */
	private String logNBR;

	private String definition;

	private String scopeNote;

	private String type;

	private String historyNote;

	private String feedback;

	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(final String uri) {
		this.uri = uri;
	}

	/**
	 * @return the sourcePT
	 */
	public String getSourcePT() {
		return sourcePT;
	}

	/**
	 * @param sourcePT
	 *            the sourcePT to set
	 */
	public void setSourcePT(final String sourcePT) {
		this.sourcePT = sourcePT;
	}

	/**
	 * @return the sourceNPT
	 */
	public String getSourceNPT() {
		return sourceNPT;
	}

	/**
	 * @param sourceNPT
	 *            the sourceNPT to set
	 */
	public void setSourceNPT(final String sourceNPT) {
		this.sourceNPT = sourceNPT;
	}

	/**
	 * @return the targetPT
	 */
	public String getTargetPT() {
		return targetPT;
	}

	/**
	 * @param targetPT
	 *            the targetPT to set
	 */
	public void setTargetPT(final String targetPT) {
		this.targetPT = targetPT;
	}

	/**
	 * @return the addNPT
	 */
	public String getAddNPT() {
		return addNPT;
	}

	/**
	 * @param addNPT
	 *            the addNPT to set
	 */
	public void setAddNPT(final String addNPT) {
		this.addNPT = addNPT;
	}

	/**
	 * @return the removeNPT
	 */
	public String getRemoveNPT() {
		return removeNPT;
	}

	/**
	 * @param removeNPT
	 *            the removeNPT to set
	 */
	public void setRemoveNPT(final String removeNPT) {
		this.removeNPT = removeNPT;
	}

	/**
	 * @return the duplicate
	 */
	public String getDuplicate() {
		return duplicate;
	}

	/**
	 * @param duplicate
	 *            the duplicate to set
	 */
	public void setDuplicate(final String duplicate) {
		this.duplicate = duplicate;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(final String link) {
		this.link = link;
	}

	/**
	 * @return the referenceEN
	 */
	public String getReferenceEN() {
		return referenceEN;
	}

	/**
	 * @param referenceEN
	 *            the referenceEN to set
	 */
	public void setReferenceEN(final String referenceEN) {
		this.referenceEN = referenceEN;
	}

	/**
	 * @return the referenceFR
	 */
	public String getReferenceFR() {
		return referenceFR;
	}

	/**
	 * @param referenceFR
	 *            the referenceFR to set
	 */
	public void setReferenceFR(final String referenceFR) {
		this.referenceFR = referenceFR;
	}

	/**
	 * @return the referenceDE
	 */
	public String getReferenceDE() {
		return referenceDE;
	}

	/**
	 * @param referenceDE
	 *            the referenceDE to set
	 */
	public void setReferenceDE(final String referenceDE) {
		this.referenceDE = referenceDE;
	}

	/**
	 * @return the logNBR
	 */
	public String getLogNBR() {
		return logNBR;
	}

	/**
	 * @param logNBR
	 *            the logNBR to set
	 */
	public void setLogNBR(final String logNBR) {
		this.logNBR = logNBR;
	}

	/**
	 * @return the definition
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * @param definition
	 *            the definition to set
	 */
	public void setDefinition(final String definition) {
		this.definition = definition;
	}

	/**
	 * @return the scopeNote
	 */
	public String getScopeNote() {
		return scopeNote;
	}

	/**
	 * @param scopeNote
	 *            the scopeNote to set
	 */
	public void setScopeNote(final String scopeNote) {
		this.scopeNote = scopeNote;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(final String type) {
		this.type = type;
	}

	
	/**
	 * @return the historyNote
	 */
	public String getHistoryNote() {
		return historyNote;
	}


	/**
	 * @param historyNote the historyNote to set
	 */
	public void setHistoryNote(String historyNote) {
		this.historyNote = historyNote;
	}


	/**
	 * @return the feedback
	 */
	public String getFeedback() {
		return feedback;
	}

	/**
	 * @param feedback
	 *            the feedback to set
	 */
	public void setFeedback(final String feedback) {
		this.feedback = feedback;
	}

	/**
	 * Writes the fields as one CSV record of 16 columns. This order alone sets the column layout
	 * of the file, so any header row or reader must change with it. The field order of the class
	 * plays no part.
	 */
	public void write(final CSVPrint printer) {
		printer.print(getUri());
		printer.print(getSourcePT());
		printer.print(getSourceNPT());
		printer.print(getTargetPT());
		printer.print(getAddNPT());
		printer.print(getRemoveNPT());
		printer.print(getDuplicate());
		// Type is written before link here, unlike the field order above.
		printer.print(getType());
		printer.print(getLink());
		printer.print(getReferenceEN());
		printer.print(getReferenceFR());
		printer.print(getReferenceDE());
		printer.print(getDefinition());
		printer.print(getScopeNote());
		printer.print(getHistoryNote());
		// println writes the last field and ends the record, so it must stay the final call.
		printer.println(getFeedback());
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("uri", uri).append("sourcePT", sourcePT).append("sourceNPT", sourceNPT).append("targetPT", targetPT)
				.append("addNPT", addNPT).append("removeNPT", removeNPT).append("duplicate", duplicate).append("link", link)
				.append("referenceEN", referenceEN).append("referenceFR", referenceFR).append("referenceDE", referenceDE)
				.append("logNBR", logNBR).append("definition", definition).append("scopeNote", scopeNote).append("type", type)
				.append("historyNote", historyNote)
				.append("feedback", feedback).toString();
	}
}
