/*
 * Model and report beans are started as their users start them, through SpringBeanRunner and the
 * local run helper. Each test writes its input to the paths the bean reads, runs it, then mostly
 * searches the written RDF, CSV or console text for URIs and labels rather than parsing it.
 * legacyDir is the absolute root that several beans read from and write to. weirdLabelUris reports
 * on System.out, so that test swaps the stream for a buffer while the bean runs.
 */
package eu.fentenex.operations.spring;

import static eu.fentenex.operations.tools.Xls.rdf;
import static eu.fentenex.operations.tools.Xls.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.tools.Xls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** The model and report tools started as their users do: SpringBeanRunner with the shipped context and settings. */
public class SpringBeanRunnerModelToolsTest {

	/**
	 * The fixed absolute root that the legacy URI and NPT report beans use for their input and
	 * output.
	 */
	private static final String legacyDir = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/";

	@Test
	public void relinkOccupationAndSkills() throws IOException {
		// The occupation is in column A and the skill in column C. The sheet wants o1 linked to s1
		// and s2.
		Xls.write("work/relinkOccupationAndSkills/occupationSkills.xls", new String[][] { { "occupation", "", "skill" },
				{ "http://x/o1", "", "http://x/s1" }, { "http://x/o1", "", "http://x/s2" } });
		// The model already links o1 to s1 and s3, and o2 to s4, through esco:undefined.
		rdf("work/relinkOccupationAndSkills/esco.rdf", "x:o1 esco:undefined x:s1, x:s3 . x:o2 esco:undefined x:s4 .");
		run("relinkOccupationAndSkills");
		String link = read("work/relinkOccupationAndSkills/link.rdf");
		// link.rdf must hold only links missing from the model: s2 is new, while s1 is already
		// there. unlink.rdf must drop s3, which the sheet no longer lists for o1. o2 is not in the
		// sheet, so s4 stays.
		assertTrue(link.contains("http://x/s2") && link.contains("SkillOccupationUndefined"));
		assertFalse(link.contains("http://x/s1"));
		String unlink = read("work/relinkOccupationAndSkills/unlink.rdf");
		assertTrue(unlink.contains("http://x/s3"));
		assertFalse(unlink.contains("http://x/s4") || unlink.contains("http://x/s1"));
	}

	@Test
	public void linkAndDisconnectOccupation() throws IOException {
		String[][] sheet = { { "", "http://x/o1", "", "http://x/g1" } };
		String[][] oldLinks = { { "http://x/o1", "http://x/g1", "", "", "", "http://x/g0" } };
		// Both beans get the same three-sheet workbook. The first sheet is empty. The second has
		// the occupation in column B and the new group in column D. The third has the old link,
		// with the old group in column F.
		Xls.write("work/linkOccupation/occupations.xls", new String[0][], sheet, oldLinks);
		Xls.write("work/disconnectOccupation/occupations.xls", new String[0][], sheet, oldLinks);
		run("linkOccupation");
		run("disconnectOccupation");
		String link = read("work/linkOccupation/linkOccupation.rdf");
		// linkOccupation writes a broader link to the new group g1 and must not name the old group
		// g0. disconnectOccupation must name g0.
		assertTrue(link.contains("t3#BN") && link.contains("http://x/g1") && !link.contains("http://x/g0"));
		String disconnect = read("work/disconnectOccupation/disconnectOccupation.rdf");
		assertTrue(disconnect.contains("t3#BN") && disconnect.contains("http://x/g0"));
	}

	@Test
	public void weirdLabelUris() throws IOException {
		// g has two preferred label resources, C1 and W1. Only W1 is expected to be reported.
		rdf("work/weirdLabelUris/esco.rdf", "x:g a esco:GroupConcept, esco:Occupation; skosXl:prefLabel x:C1, x:W1 .");
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The bean prints its findings, so System.out is pointed at a buffer. The finally block
		// restores it even when the run fails, so later tests do not write into the buffer.
		System.setOut(new PrintStream(bytes, true));
		try {
			run("weirdLabelUris");
		} finally {
			System.setOut(out);
		}
		assertTrue(bytes.toString().contains("weirdPrefLabelUris.size() = 1"));
		assertTrue(bytes.toString().contains("http://x/W1"));
	}

	@Test
	public void newModel() {
		rdf("work/newModel/esco.rdf", "x:g a esco:LeafOccupationGroup . x:o a esco:Occupation ; skos:prefLabel 'пекар'@bg .");
		run("newModel");
		Model model = JenaUtils.read(new File("work/newModel/newModel.rdf"));
		// LeafOccupationGroup is rewritten as LeafGroupConcept plus Occupation, and no statement
		// may keep the old type. The occupation gains MemberConcept and keeps its Bulgarian label.
		assertTrue(model.contains(model.getResource("http://x/g"), null, model.getResource("http://data.europa.eu/esco/model#LeafGroupConcept")));
		assertTrue(model.contains(model.getResource("http://x/g"), null, model.getResource("http://data.europa.eu/esco/model#Occupation")));
		assertFalse(model.contains(null, null, model.getResource("http://data.europa.eu/esco/model#LeafOccupationGroup")));
		assertTrue(model.contains(model.getResource("http://x/o"), null, model.getResource("http://data.europa.eu/esco/model#MemberConcept")));
		assertTrue(model.contains(model.getResource("http://x/o"), null, "пекар", "bg"));
	}

	@Test
	public void discoToRdf() throws IOException {
		// The header row is followed by one entry: id, name, note and group URI in columns A to D.
		Xls.write("work/discoToRdf/disco.xls", new String[][] { { "id", "name", "note", "group" },
				{ "1", "ride a bike", "on two wheels", "http://x/sg1" } });
		run("discoToRdf");
		String rdf = read("work/discoToRdf/discoToRdf.rdf");
		assertTrue(rdf.contains("ride a bike") && rdf.contains("on two wheels") && rdf.contains("http://x/sg1"));
		// Besides the sheet values, the output must hold a French term labelled 'to be
		// translated'.
		assertTrue(rdf.contains("http://www.lingvoj.org/lang/fr") && rdf.contains("to be translated"));
	}

	@Test
	public void legacyUriToRdf() throws IOException {
		// One occupation and one awarding body. The skill file is checked below to contain no
		// legacy URI at all.
		rdf(legacyDir + "work/new_rdf_model/esco-v0_upgrade_2.435.rdf", "x:o a esco:Occupation, esco:MemberConcept . x:a a esco:AwardingBody .");
		run("legacyUriToRdf");
		assertTrue(read(legacyDir + "work/legacy_uris/OCC_legacy_uris.rdf").contains("legacyURI>http://x/o<"));
		assertTrue(read(legacyDir + "work/legacy_uris/AB_legacy_uris.rdf").contains("legacyURI>http://x/a<"));
		assertFalse(read(legacyDir + "work/legacy_uris/SC_legacy_uris.rdf").contains("legacyURI"));
	}

	@Test
	public void skillGroupCsv() throws IOException {
		// Each line is id|label|parent id. S1.1 names S1 as its parent.
		FileUtils.write(new File("work/skillGroupCsv/skillGroups.txt"), "S1|communication\nS1.1|listening|S1\n", StandardCharsets.UTF_8);
		run("skillGroupCsv");
		// The file name carries today's date as dd.MM.yy. It is computed after the run, so it
		// matches only when both fall on the same day.
		String csv = read("work/skillGroupCsv/de_SKILLGROUP_" + new SimpleDateFormat("dd.MM.yy").format(new Date()) + ".csv");
		assertTrue(csv.contains("http://data.europa.eu/esco/Concept/SG_S1.1") && csv.contains("listening"));
	}

	@Test
	public void nptImportReport() throws IOException {
		rdf(legacyDir + "work/new_rdf_model/esco_v0_upgrade_2.231.2.rdf",
				"x:o a esco:Occupation; skosXl:altLabel [ skosXl:literalForm \"Known\"@en ] .");
		// One label converter file is written for each of the 22 languages and the two pillars, oc
		// and sc. All are empty except en/oc, which has the terms "known " and "Lost" for x:o.
		for (String language : new String[] { "bg", "cs", "da", "de", "el", "en", "es", "et", "fi", "fr", "hu", "it", "lt",
				"lv", "mt", "nl", "pl", "pt", "ro", "sk", "sl", "sv" }) {
			for (String pillar : new String[] { "oc", "sc" }) {
				rdf(legacyDir + "itm_import_client/upgrades/321_label_converter_add_npt/label_converter_npt_" + language + "_"
						+ pillar + ".rdf", "en".equals(language) && "oc".equals(pillar) ? "[ t3:onConcept x:o; t3:withLabel \"known \" ] . "
						+ "[ t3:onConcept x:o; t3:withLabel \"Lost\" ] ." : "");
			}
		}
		new File("work/nptImportReport").mkdirs();
		run("nptImportReport");
		String csv = read("work/nptImportReport/missing_npt_en_oc.csv");
		// "known " must count as the existing "Known", despite case and the trailing space. Only
		// "Lost" is reported, and it appears in lower case.
		assertTrue(csv.contains("http://x/o") && csv.contains("lost"));
		assertFalse(csv.contains("known"));
		// Exactly one file: only en/oc has a missing term, so no report may be written for the
		// other 43 combinations.
		assertEquals(1, new File("work/nptImportReport").list().length);
	}

	/**
	 * Wraps the runner's IOException in an IllegalStateException so tests such as newModel need no
	 * throws clause.
	 */
	private static void run(String bean) {
		try {
			SpringBeanRunner.main(new String[] { bean });
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
