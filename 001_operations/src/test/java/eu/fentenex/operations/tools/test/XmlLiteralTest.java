/*
 * Runs eu.fentenex.operations.tools.test.Test on an RDF/XML file holding a plain label and an
 * XML-literal note. The test captures the tool's standard output and checks both what it prints
 * and the XML file it writes.
 */
package eu.fentenex.operations.tools.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class XmlLiteralTest {

	@Test
	public void labelsAndXmlNotesRoundTripThroughXml() throws Exception {
		FileUtils.write(new File("C:/workspaces/esco/noteLiteral.rdf"), "<rdf:RDF"
				+ " xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns:skos='http://www.w3.org/2004/02/skos/core#'"
				+ " xmlns:esco='http://data.europa.eu/esco/model#'><rdf:Description rdf:about='http://s/knead'>"
				+ "<skos:prefLabel xml:lang='en'>knead &amp; fold</skos:prefLabel><skos:scopeNote><rdf:Description>"
				+ "<esco:noteLiteral rdf:parseType='Literal'>Use <b>only</b> in Köln</esco:noteLiteral>"
				+ "</rdf:Description></skos:scopeNote></rdf:Description></rdf:RDF>", "UTF-8");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream systemOut = System.out;
		// A UTF-8 print stream lets the ö in Köln compare equal after decoding; the original
		// stream is put back in finally.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// Fully qualified because the simple name Test is taken by the imported JUnit
			// annotation.
			eu.fentenex.operations.tools.test.Test.main(new String[0]);
		} finally {
			System.setOut(systemOut);
		}

		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains(" <literal>knead &amp; fold</literal>"));
		assertTrue(printed, printed.endsWith("Read notes from xml:\nUse <b>only</b> in Köln\n"));
		// In the written file the note's markup is escaped as text, while the printed read-back
		// shows it as markup again.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n <literal>Use &lt;b&gt;only&lt;/b&gt; in Köln</literal>\n</root>",
				FileUtils.readFileToString(new File("C:/workspaces/esco/noteLiteral.xml"), "UTF-8"));
	}
}
