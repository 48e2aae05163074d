/*
 * Each test writes a small input at the path a SpringBeanRunner bean reads, either an .xls through
 * Xls.write or Turtle through Xls.rdf, then starts the runner with that bean's name and checks the
 * file the bean writes. RDF output is read back with JenaUtils and checked with ASK patterns from
 * Xls plus a triple count. CSV and XTM output is checked as text. The tests share no fields; they
 * meet only in the files under work/ and under the absolute paths some beans use, so each input
 * must be on disk before the runner starts.
 */
package eu.fentenex.operations.spring;

import static eu.fentenex.operations.tools.Xls.ask;
import static eu.fentenex.operations.tools.Xls.rdf;
import static eu.fentenex.operations.tools.Xls.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.tools.Xls;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** The SpringBeanRunner tools that convert sheets and RDF into ITM import RDF, CSV and XTM, each on input made for it. */
public class SpringBeanRunnerConversionToolsTest {

	/**
	 * Starts the bean and parses the RDF file it is expected to have written at output, so a bean
	 * that writes nothing fails the test when the file is read.
	 */
	private static Model run(String bean, String output) throws IOException {
		SpringBeanRunner.main(new String[] { bean });
		return JenaUtils.read(new File(output));
	}

	@Test
	public void labelConverter2Rdf() throws IOException {
		// The concept URI goes in column A and the label in column H. Row 0 is the header and row
		// 1 is null, so Xls.write creates no row there. The label row is row 2. The only "de" in
		// the input is the file name prefix de_, yet the ASK below requires lang:de.
		Xls.write("work/labelConverter2Rdf/de_labels.xls", new String[][] { { "uri", "", "", "", "", "", "", "PT" }, null,
				{ "http://data.europa.eu/esco/o1", "", "", "", "", "", "", "Koch" } });
		Model pt = run("labelConverter2Rdf", "work/labelConverter2Rdf/output/pt_de_labels_xls.rdf");
		assertTrue(ask(pt, "[] a flow:UpdatePT ; t3:onConcept e:o1 ; t3:withLanguage lang:de ; t3:withLabel 'Koch'"));
		// Four triples are the type and the three t3 properties of the one update node. Neither
		// the header nor the blank row may add anything.
		assertEquals(4, pt.size());
	}

	@Test
	public void labelConverter2Csv() throws IOException {
		// The folder is cleared because the output is found below by its name prefix. A file left
		// by an earlier run would make the count two.
		FileUtils.deleteQuietly(new File("work/labelConverter2Csv"));
		rdf("work/labelConverter2Csv/esco.rdf", "e:o1 a <http://ec.europa.eu/esco/model#Occupation> ; skosXl:prefLabel e:l1 . e:l1 skosXl:literalForm 'cook'@en ; skosXl:historyNote e:h1 . e:h1 skosXl:literalForm 'was chef' .");
		SpringBeanRunner.main(new String[] { "labelConverter2Csv" });
		// The CSV name starts with en_OCC_ and goes on with a part that varies, so the file is
		// found by listing the folder, not by a fixed name.
		File[] occupations = new File("work/labelConverter2Csv").listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("en_OCC_");
			}
		});
		assertEquals(1, occupations.length);
		String csv = read(occupations[0].getPath());
		// A row starts with the concept URI and its English label, separated by '|'. The history
		// note's literal must appear as a field of its own.
		assertTrue(csv.startsWith("http://data.europa.eu/esco/o1|cook|"));
		assertTrue(csv.contains("|was chef|"));
	}

	@Test
	public void country() throws IOException {
		rdf("work/country/countries.rdf", "e:BE a esco:Country ; skos:prefLabel 'Belgium'@en, 'Belgien'@de ; esco:isoCountryCodeA2 'BE' ; esco:isoCountryCodeA3 'BEL' .");
		Model itm = run("country", "work/country/output/itm_countries.rdf");
		assertTrue(ask(itm, "e:BE a esco:Country ; esco:isoCountryCodeA2 'BE' ; esco:isoCountryCodeA3 'BEL' ; rdfs:label 'Belgien'@de"));
		// Besides rdfs:label on the country, each label must also become a preferred term of a
		// ConceptTerms node in its own language. The German one is checked here.
		assertTrue(ask(itm, "[] a t3:ConceptTerms ; t3:forConcept e:BE ; t3:prefTerm [ a t3:PreferredTerm ; t3:language lang:de ; rdfs:label 'Belgien' ]"));
	}

	@Test
	public void occupationViolationsListsOccupationsWithTwoGroups() throws IOException {
		// o1 has two broader groups and o2 has one, so only o1 may be listed.
		rdf("work/occupationViolations/esco.rdf", "e:o1 a esco:Occupation ; esco:broaderInstance e:g1, e:g2 ; skosXl:prefLabel e:l1 . e:l1 skosXl:literalForm 'cook'@en . "
				+ "e:g1 skosXl:prefLabel e:l2 . e:l2 skosXl:literalForm 'Köche'@de . e:o2 a esco:Occupation ; esco:broaderInstance e:g1 .");
		SpringBeanRunner.main(new String[] { "occupationViolations" });
		// There is one row per group of o1: occupation URI, English label, empty field, group URI,
		// empty field, then the group's label. That label is 'Köche' for g1 and empty for g2,
		// which has none. Carriage returns are removed so Windows line endings still compare.
		assertEquals("http://data.europa.eu/esco/o1|cook||http://data.europa.eu/esco/g1||Köche\nhttp://data.europa.eu/esco/o1|cook||http://data.europa.eu/esco/g2||\n",
				FileUtils.readFileToString(new File("work/occupationViolations/occupation_polyhierarchy.csv"), Charset.defaultCharset()).replace("\r", ""));
	}

	@Test
	public void occupationGroupSortNameXtm() throws IOException {
		rdf("work/occupationGroupSortNameXtm/esco.rdf", "e:C2512 a esco:Occupation, esco:LeafGroupConcept ; skos:notation '2512'^^<http://ec.europa.eu/esco/Notation/ISCO08> ; "
				+ "skosXl:prefLabel e:l1 . e:l1 skosXl:literalForm 'Software & web developers'@en .");
		SpringBeanRunner.main(new String[] { "occupationGroupSortNameXtm" });
		// All whitespace is removed so the check does not depend on how the XTM is indented. That
		// is why the element and its attribute run together as subjectIndicatorRefxlink:href.
		String xtm = read("work/occupationGroupSortNameXtm/output/sortNames.xtm").replaceAll("\\s+", "");
		// The English name is written in a CDATA section, so its '&' appears unescaped.
		assertTrue(xtm, xtm.contains("<subjectIndicatorRefxlink:href=\"http://data.europa.eu/esco/C2512\"/></subjectIdentity><baseName><scope>"
				+ "<subjectIndicatorRefxlink:href=\"http://www.lingvoj.org/lang/en\"/></scope><baseNameString><![CDATA[Software&webdevelopers]]></baseNameString>"));
		// The notation 2512 must come out as the sort variant name of the group.
		assertTrue(xtm, xtm.contains("core.xtm#sort\"/></parameters><variantName><resourceData>2512</resourceData>"));
	}

	@Test
	public void occupationContext() throws IOException {
		// This bean reads and writes fixed absolute paths, so the input is written there instead
		// of under work/.
		rdf("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_2.510.rdf",
				"e:o1 a esco:Occupation ; skos:prefLabel 'cook'@en . e:r1 esco:relationshipFor e:o1 . e:s1 a esco:Skill .");
		Model context = run("occupationContext", "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/occupationContext/esco-v0_deprecate_occupations.rdf");
		assertTrue(ask(context, "e:o1 a esco:Occupation ; skos:prefLabel 'cook'@en . e:r1 esco:relationshipFor e:o1"));
		// Three triples: o1's type and label, and r1's link to o1. s1, a skill not linked to o1,
		// must be left out.
		assertEquals(3, context.size());
	}

	@Test
	public void rdfDelta() throws IOException {
		rdf("work/rdfDelta/one.rdf", "e:a skos:prefLabel 'a'@en .");
		// two.rdf adds a label for e:b and a flow:releasedWithVersion triple.
		rdf("work/rdfDelta/two.rdf", "e:a skos:prefLabel 'a'@en . e:b skos:prefLabel 'b'@en ; flow:releasedWithVersion '2' .");
		Model delta = run("rdfDelta", "work/rdfDelta/output/delta.rdf");
		assertTrue(ask(delta, "e:b skos:prefLabel 'b'@en"));
		// The delta holds only e:b's label. e:a's label is in both files, and the release triple
		// must not be carried over.
		assertEquals(1, delta.size());
	}

	@Test
	public void fixToBeTranslatedLabels() throws IOException {
		rdf("C:/workspaces/esco/itm-tools/export/skos/pretty_esco_stable_pro.rdf",
				"e:l1 a t3:PreferredTerm ; rdfs:label 'to be translated' ; t3:language lang:de . e:l2 a t3:PreferredTerm ; rdfs:label 'cook' .");
		Model labels = run("fixToBeTranslatedLabels", "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/fixToBeTranslatedLabels/tobetranslated_labels.rdf");
		assertTrue(ask(labels, "e:l1 a t3:PreferredTerm ; rdfs:label 'to be translated' ; t3:language lang:de"));
		// The three triples of e:l1 only. e:l2, whose label is not 'to be translated', is left
		// out.
		assertEquals(3, labels.size());
	}

	@Test
	public void skillGroupRdf() throws IOException {
		// Each line is id|label|parent id. Group 2 names group 1 as its parent, and group 1 has
		// none.
		FileUtils.writeStringToFile(new File("work/skillGroupRdf/skillGroups.csv"), "1|Communication\n2|Writing|1\n", "UTF-8");
		Model groups = run("skillGroupRdf", "work/skillGroupRdf/output/skillGroups.rdf");
		// Id n becomes concept c:SG_n with an English rdfs:label. Its German preferred term is
		// l:SG_de_n, labelled 'to be translated'. The parent link is a t3:BN node with t3:bt on
		// the parent and t3:nt on the child.
		assertTrue(ask(groups, "c:SG_2 a <http://ec.europa.eu/esco/model#SkillGroup> ; rdfs:label 'Writing'@en . "
				+ "[] t3:forConcept c:SG_2 ; t3:prefTerm l:SG_de_2 . l:SG_de_2 rdfs:label 'to be translated' . "
				+ "[] a t3:BN ; t3:bt c:SG_1 ; t3:nt c:SG_2"));
	}

	@Test
	public void skillToSkillGroup() throws IOException {
		// The skill is in column A and the group in column E. The first row is a header.
		Xls.write("work/skillToSkillGroup/skillToSkillGroup.xls", new String[][] { { "skill", "", "", "", "group" },
				{ "http://data.europa.eu/esco/s1", "", "", "", "http://data.europa.eu/esco/g1" } });
		Model relations = run("skillToSkillGroup", "work/skillToSkillGroup/output/skillToSkillGroup.rdf");
		assertTrue(ask(relations, "[] a t3:BN ; t3:bt e:g1 ; t3:nt e:s1"));
		// Three triples: the t3:BN type and its bt and nt links. The header row must produce
		// nothing.
		assertEquals(3, relations.size());
	}

	@Test
	public void occupationIsco88CodeRdfKeepsOccupationsOfEsco() throws IOException {
		// o1's codes are written with a leading quote and separated by ';', and they must come out
		// joined by ','. o2 is absent from esco.rdf, so its row must be dropped.
		Xls.write("work/occupationIsco88CodeRdf/occupationIsco88Codes.xls", new String[][] { { "http://data.europa.eu/esco/o1", "'5122;5123'" },
				{ "http://data.europa.eu/esco/o2", "1111" } });
		rdf("work/occupationIsco88CodeRdf/esco.rdf", "e:o1 a esco:Occupation .");
		Model codes = run("occupationIsco88CodeRdf", "work/occupationIsco88CodeRdf/output/occupationIsco88Codes.rdf");
		assertTrue(ask(codes, "e:o1 esco:isco88CodeLabel '5122,5123'"));
		assertFalse(ask(codes, "e:o2 ?p ?o"));
	}
}
