/*
 * Builds three CSV exports from the sample model and checks each for a known row fragment:
 * occupation details and qualification details in English, and an English-German occupation table.
 */
package eu.fentenex.operations.portal.csv;

import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.csv.CsvWriterTemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The portal CSV exports of the sample model of examples/: details (definition as plain text) and cross-language
 * table (label roles).
 */
public class CsvWriterTest {

	/** The sample model of examples/PortalExportExample.java. */
	public static Model sampleModel() {
		// With basedir unset, File treats the null parent as absent, and the path then resolves
		// against the working directory.
		return JenaUtils.read(new File(System.getProperty("basedir"), "../examples/sample-esco.ttl"));
	}

	@Test
	public void writesDetailsAndCrossLanguageTables() {
		CsvWriter csvWriter = new CsvWriter(new CsvWriterTemplate(), sampleModel());
		ByteArrayOutputStream details = new ByteArrayOutputStream();
		csvWriter.buildOccupationDetails(details, "en");
		ByteArrayOutputStream qualifications = new ByteArrayOutputStream();
		csvWriter.buildQualificationDetails(qualifications, "en");
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		csvWriter.buildOccupationCrossLanguageTable(table, Arrays.asList("en", "de"), "en");

		// Fields are pipe-separated, and the two-line definition is kept as plain text inside
		// double quotes.
		assertTrue(details.toString(), details.toString().contains("http://data.europa.eu/esco/occupation/baker|"
				+ "OccupationMember|baker|baker [@en]||\"Bakers make bread.\nAnd cakes.\"|http://data.europa.eu/esco/occupation/bakers|7512"));
		assertTrue(qualifications.toString(), qualifications.toString().contains("|4|Bakers' Guild|BE"));
		assertTrue(table.toString(), table.toString().contains("http://data.europa.eu/esco/occupation/baker|baker|B"));
		// Only the ASCII tail of the German label is matched, so the check holds whatever default
		// charset toString uses.
		assertTrue(table.toString(), table.toString().contains("ckerin (f)"));
	}
}
