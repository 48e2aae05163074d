/*
 * Renders a delta to XML through the Spring configuration and compares the whole report, text and
 * layout, with one expected string. The test object itself implements every delta interface, so
 * the one concept S1 acts as delta, concept changes, label change and language string, and each
 * getter returns this object or a singleton of it.
 */
package eu.fentenex.operations.delta;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The delta report of a delta with a label change, a new concept and a deprecated one.
 */
public class DeltaToXmlSerializerTest implements Delta, ConceptChanges, ConceptChange, LabelChange, LanguageString {

	@Test
	public void writesReport() throws UnsupportedEncodingException {
		// Set before the context is built, so the template root is present while the configuration
		// starts.
		System.setProperty("delta.xml.template.root", "eu/fentenex/operations/delta/");
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(DeltaXmlWriterConfiguration.class)) {
			// The report goes to an in-memory stream so it can be decoded as UTF-8 below; the
			// try-with-resources closes the context only after the report is written.
			context.getBean(DeltaXmlWriterConfiguration.class).getXmlWriter(null).generateReport(report, this);
		}

		String concept = "uri=\"http://data.europa.eu/esco/skill/S1\" notation=\"1\" identifier=\"S1\" type=\"skill\"";
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<diffReport fromConceptScheme=\"cs\" fromVersion=\"v0\" toConceptScheme=\"cs\" toVersion=\"v1\">\n"
				+ "  <labelChanges>\n    <concept " + concept + ">\n"
				+ "      <renamed xml:lang=\"en\" from=\"a &amp; b\" to=\"c\"/>\n"
				+ "      <new xml:lang=\"en\">c</new>\n      <deleted xml:lang=\"en\">c</deleted>\n    </concept>\n"
				+ "  </labelChanges>\n  <conceptChanges>\n    <new " + concept + "/>\n    <deleted " + concept + "/>\n"
				+ "    <deprecated " + concept + ">\n      <replacedBy " + concept + "/>\n    </deprecated>\n"
				+ "  </conceptChanges>\n</diffReport>\n", report.toString("UTF-8"));
	}

	// one concept S1 that is new, deleted, deprecated for itself and renamed from "a & b" to "c"

	public String getFromCS() { return "cs"; }
	public String getFromVersion() { return "v0"; }
	public String getToCS() { return "cs"; }
	public String getToVersion() { return "v1"; }
	public Collection<ConceptChange> getLabelChanges() { return Collections.<ConceptChange> singleton(this); }
	public ConceptChanges getConceptChanges() { return this; }
	/**
	 * Serves both the new concepts of the concept changes and the new labels of the label change.
	 * The one S1 therefore yields a new element with S1's attributes under conceptChanges and a
	 * new label element with text c under labelChanges.
	 */
	public Collection<DeltaToXmlSerializerTest> getNewOnes() { return Collections.singleton(this); }
	public Collection<DeltaToXmlSerializerTest> getDeletedOnes() { return Collections.singleton(this); }
	/**
	 * Maps S1 to the singleton of new ones, so the deprecated element holds a replacedBy element
	 * that points back at S1 itself.
	 */
	public Map<ConceptReference, Collection<? extends ConceptReference>> getDeprecatedOnes() {
		return Collections.<ConceptReference, Collection<? extends ConceptReference>> singletonMap(this, getNewOnes());
	}
	public Collection<LabelChange> getRenamed() { return Collections.<LabelChange> singleton(this); }
	public String getUri() { return "http://data.europa.eu/esco/skill/S1"; }
	public String getNotation() { return "1"; }
	public String getIdentifier() { return "S1"; }
	public String getType() { return "skill"; }
	public String getLanguage() { return "en"; }
	/**
	 * The ampersand makes the expected report show a &amp; b, which checks that attribute values
	 * are escaped.
	 */
	public String getFrom() { return "a & b"; }
	public String getTo() { return "c"; }
	public String getString() { return "c"; }
}
