/*
 * Reads an RDF file, collects SKOS preferred labels and scope-note literals with SPARQL, and shows
 * how they look after XML escaping. Labels are sorted, printed, then printed again as escaped XML.
 * Notes go further: after printing, they are written as escaped XML to a file, which is parsed
 * back with a streaming event handler and printed sorted, so the two printed note lists can be
 * compared. run opens the model, runs the label step and then the note step, and closes the model
 * in a finally block.
 */
package eu.fentenex.operations.tools.test;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.tenforce.core.util.SortUtils;
import com.tenforce.core.xml.stream.eventhandler.ResultXMLEventHandler;
import com.tenforce.core.xml.stream.eventhandler.StartElementMatcher;
import com.tenforce.core.xml.stream.eventhandler.XMLEventDispatcher;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ListOfMapLoopHandlerWithoutResult;

import eu.fentenex.query.QueryHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public class Test implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(Test.class);

	public static void main(String[] args) {
		new Test().run();
	}

	@Override
	public void run() {
		testXmlLiterals();
	}

	private void testXmlLiterals() {
		// Declared outside the try so the finally block can reach it; it stays null if reading
		// throws.
		Model model = null;
		try {
			model = JenaUtils.read(new File("C:/workspaces/esco/noteLiteral.rdf"));

			// Read labels
			System.out.println("LABELS...");

			testXmlLabels(model);

			// Read notes
			System.out.println("NOTES...");

			testXmlNotes(model);

		} finally {
			JenaUtils.closeQuietly(model);
		}
	}

	private void testXmlNotes(Model model) {
		// Each note is reached through an intermediate node: the subject's scopeNote points at a
		// node whose noteLiteral holds the text.
		String select = "SELECT * WHERE {?s skos:scopeNote ?node. ?node esco:noteLiteral ?note}";

		final List<String> notes = new ArrayList<String>();
		JenaTemplate.select(model, QueryHelper.prefix(select), new ListOfMapLoopHandlerWithoutResult() {
			@Override
			protected void process(Map<String, RDFNode> result) {
				notes.add(JenaUtils.stringize(result.get("note")));
			}
		});
		// Sorting here and again after the XML read puts both lists in the same order, so
		// identical content prints identically.
		SortUtils.sortStrings(notes);

		System.out.println("Read notes from rdf (parseType='Literal')):");
		printStrings(notes);

		System.out.println("Serialize notes as xml:");
		// The same file is written by printNotesInXml and then read back, so the write must finish
		// before readLiteralsFromXml runs.
		File file = new File("C:/workspaces/esco/noteLiteral.xml");
		printNotesInXml(notes, file);

		System.out.println("Read notes from xml:");
		readLiteralsFromXml(file);
	}

	private void testXmlLabels(Model model) {
		String select = "SELECT * WHERE {?s skos:prefLabel ?label}";

		final List<String> labels = new ArrayList<String>();
		JenaTemplate.select(model, QueryHelper.prefix(select), new ListOfMapLoopHandlerWithoutResult() {
			@Override
			protected void process(Map<String, RDFNode> result) {
				labels.add(JenaUtils.stringize(result.get("label")));
			}
		});
		SortUtils.sortStrings(labels);

		System.out.println("Read labels from rdf:");
		printStrings(labels);

		System.out.println("Serialize labels as xml:");
		// Labels are only printed as XML; unlike notes, they are neither written to a file nor
		// read back.
		printLabelsInXml(labels);
	}

	private void printLabelsInXml(List<String> labels) {
		StringBuilder xmlBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xmlBuilder.append("<root>\n");
		for (String label : labels) {
			// escapeXml turns characters such as < and & into entities, so a label like <b>x</b>
			// becomes &lt;b&gt;x&lt;/b&gt; and the element holds text only.
			xmlBuilder.append(" <literal>").append(StringEscapeUtils.escapeXml(label)).append("</literal>\n");
		}
		xmlBuilder.append("</root>");

		System.out.println(xmlBuilder);
	}


	private void printNotesInXml(List<String> notes, File file) {
		StringBuilder xmlBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xmlBuilder.append("<root>\n");
		for (String note : notes) {
			xmlBuilder.append(" <literal>").append(StringEscapeUtils.escapeXml(note)).append("</literal>\n");
		}
		xmlBuilder.append("</root>");

		System.out.println(xmlBuilder);
		
		try {
			// Written as UTF-8 to match the encoding named in the XML declaration; an IOException
			// is rethrown unchecked, so callers need no throws clause.
			FileUtils.write(file, xmlBuilder.toString(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	private void readLiteralsFromXml(File file) {
		// The matcher limits dispatch to literal elements, and the handler's collected list is
		// returned as the result.
		List<String> literals = XMLEventDispatcher.process(new FileSystemResource(file), new LiteralXmlEventHandler(), StartElementMatcher.startElement("literal"));
		SortUtils.sortStrings(literals);
		printStrings(literals);
	}

	private void printStrings(List<String> strings) {
		for (String string : strings) {
			System.out.println(string);
		}
	}

	/**
	 * Collects the text of each literal element into a list: a start tag opens a buffer, character
	 * events append to it, and the end tag stores the buffer and clears it.
	 */
	private static class LiteralXmlEventHandler extends ResultXMLEventHandler<List<String>> {

		private static final Logger log = LoggerFactory.getLogger(LiteralXmlEventHandler.class);
		
		private static final String literalTag = "literal";

		private final List<String> literals = new ArrayList<String>();
		/**
		 * Null outside a literal element and non-null while one is open.
		 */
		private StringBuilder literal;

		@Override
		protected List<String> getResult() {
			return literals;
		}

		@Override
		protected void handle(StartElement startElement, List<StartElement> parentStartElements) {
			String tagName = startElement.getName().getLocalPart();

			if (tagName.equals(literalTag)) {
				literal = new StringBuilder();
			} else {
				log.warn("Unknown tag '{}'", tagName);
			}
		}

		@Override
		protected void handle(Characters characters, List<StartElement> parentStartElements) {
			// Text outside a literal element, such as whitespace between tags, is ignored because
			// no buffer is open.
			if (literal != null) {
				// One element's text can arrive in several Characters events, for example around
				// entities, so pieces are appended rather than assigned.
				literal.append(characters.getData());
			}
		}

		@Override
		protected void handle(EndElement endElement, List<StartElement> parentStartElements) {
			String tagName = endElement.getName().getLocalPart();

			if (tagName.equals("literal")) {
				literals.add(literal.toString());
				// Resetting to null keeps text after this element from being added to the stored
				// literal.
				literal = null;
			}
		}
	}
}
