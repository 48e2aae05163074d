/*
 * Gets an XML writer for the sample model from the Spring configuration and writes three outputs:
 * occupation details in English and German, qualification details in English, and occupation-skill
 * relations. It then checks each output for a known fragment.
 */
package eu.fentenex.operations.portal.xml;

import static org.junit.Assert.assertTrue;

import eu.fentenex.operations.portal.csv.CsvWriterTest;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The portal XML views on the sample model of examples/, as a caller gets them from the Spring configuration.
 */
public class XmlWriterTest {

	@Test
	public void writesDetailsAndRelations() throws UnsupportedEncodingException {
		// Set before the context is built, so the template root is present while the configuration
		// starts.
		System.setProperty("portal.download.xml.template.root", "eu/fentenex/operations/portal/xml/");
		ByteArrayOutputStream occupations = new ByteArrayOutputStream();
		ByteArrayOutputStream qualifications = new ByteArrayOutputStream();
		ByteArrayOutputStream relations = new ByteArrayOutputStream();
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(XmlWriterConfiguration.class)) {
			XmlWriter xmlWriter = context.getBean(XmlWriterConfiguration.class).getXmlWriter(CsvWriterTest.sampleModel());
			xmlWriter.generateOccupationDetails(occupations, Arrays.asList("en", "de"));
			xmlWriter.generateQualificationDetails(qualifications, Arrays.asList("en"));
			xmlWriter.generateOccupationSkillRelations(relations);
		}

		// Decoded as UTF-8 so that the German label with its umlaut compares equal to the literal.
		String xml = occupations.toString("UTF-8");
		// Markup inside the definition is expected escaped, and the English entries come before
		// the German one, matching the order of the language list.
		assertTrue(xml, xml.contains("<occupation uri=\"http://data.europa.eu/esco/occupation/baker\">\n"
				+ "    <prefLabel xml:lang=\"en\">baker</prefLabel>\n"
				+ "    <altLabel xml:lang=\"en\">bread baker</altLabel>\n"
				+ "    <definition xml:lang=\"en\">Bakers make &lt;b&gt;bread&lt;/b&gt;.\nAnd cakes.</definition>\n"
				+ "    <prefLabel xml:lang=\"de\">Bäckerin</prefLabel>\n"
				+ "    <broader uri=\"http://data.europa.eu/esco/occupation/bakers\"/>\n"
				+ "    <iscoGroup uri=\"http://data.europa.eu/esco/isco/C7512\">7512</iscoGroup>\n"));
		xml = qualifications.toString("UTF-8");
		// The apostrophe in the label is expected escaped as &apos;.
		assertTrue(xml, xml.contains("<label xml:lang=\"en\">Bakers&apos; Guild</label>\n"
				+ "      <country uri=\"http://data.europa.eu/esco/country/BE\">BE</country>"));
		xml = relations.toString("UTF-8");
		// An essential-skill element for the baker is expected to be followed directly by an
		// optional-skill element.
		assertTrue(xml, xml.contains("<essentialSkill occupation=\"http://data.europa.eu/esco/occupation/baker\" "
				+ "skill=\"http://data.europa.eu/esco/skill/knead\"/>\n  <optionalSkill occupation="));
	}
}
