/*
 * Each test runs one entity import config through EntityImportApplication, with the config's
 * simple class name qualified by this package. The input is either a sheet from xls or RDF from
 * Xls.rdf, written to the fixed path the config reads under work. The written RDF is then checked
 * with one ASK pattern, which terms helps build. The output file is deleted before each run, so a
 * stale file cannot pass the check. xls is public because UpdatePtNptGenerationAppTest uses it as
 * well.
 */
package eu.fentenex.operations.tools.createConcepts;

import static eu.fentenex.operations.tools.Xls.ask;
import static eu.fentenex.operations.tools.Xls.rdf;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.tools.Xls;

import java.io.File;

import org.junit.Test;

/**
 * Each entity import config as EntityImportApplication runs it, on a sheet or RDF made for it.
 */
public class EntityImportApplicationTest {

	/**
	 * The fixed absolute root under which the import configs read and write.
	 */
	private static final String work = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/";

	/** Writes a sheet with a header row; each row gives the cells from column A on, separated by '|'. */
	public static void xls(String path, String... rows) throws Exception {
		String[][] cells = new String[rows.length + 1][];
		cells[0] = "|Concept type|Target language|Concept URI".split("\\|", -1);
		for (int r = 0; r < rows.length; r++) {
			cells[r + 1] = rows[r].split("\\|", -1);
		}
		Xls.write(path, cells);
	}

	private static Model run(String config, String output) throws Exception {
		// The old output is deleted, so reading fails if the config writes nothing.
		new File(output).delete();
		EntityImportApplication.main(new String[] { "eu.fentenex.operations.tools.createConcepts." + config });
		return JenaUtils.read(new File(output));
	}

	/**
	 * A pattern for a ConceptTerms node of the concept whose preferred term has the given label
	 * and language. It binds ?ct and ?pt, so it can be used only once in an ASK.
	 */
	private static String terms(String concept, String lang, String pt) {
		return "?ct a t3:ConceptTerms; t3:forConcept " + concept + "; t3:prefTerm ?pt. ?pt a t3:PreferredTerm; rdfs:label \""
				+ pt + "\"; t3:language lang:" + lang + ". ";
	}

	@Test
	public void skills() throws Exception {
		String out = work + "skill_pillar_phase3/transversal_skills_phase3.rdf";
		xls(work + "skill_pillar_phase3/20130925 tranversal skill competences skills level 4_TF.xls",
				"|Skill|EN||||work in teams||teamwork; n/a ;co-operation & more||Works <well> with others");
		assertTrue(ask(run("SkillImportBeanConfig", out), "?s a esco:Skill; t3:inGroup <http://data.europa.eu/esco/ConceptScheme/ESCO_Skills>; "
				+ "skos:definition \"Works <well> with others\"@en. " + terms("?s", "en", "work in teams")
				+ "?ct t3:usedTerm [a t3:SimpleNonPreferredTerm; rdfs:label \"co-operation & more\"; t3:language lang:en], "
				+ "[rdfs:label \"teamwork\"]. FILTER NOT EXISTS { ?ct t3:usedTerm [rdfs:label \"n/a\"] } "
				+ "?ct2 t3:forConcept ?s; t3:prefTerm [rdfs:label \"to be translated\"; t3:language lang:de; eurovoc:translationExpected \"true\"]"));
	}

	@Test
	public void skillGroups() throws Exception {
		String out = work + "skill_pillar_phase3/transversal_skillgroups_phase3.rdf";
		xls(work + "skill_pillar_phase3/20130925 tranversal skill competences skill groups level 3_TF.xls",
				"|SkillGroup|en||||thinking", "|Skill|en||||not a group", "|SkillGroup|xx||||no language");
		assertTrue(ask(run("SkillGroupImportBeanConfig", out), "?g a esco:SkillGroup; t3:inGroup <http://data.europa.eu/esco/ConceptScheme/ESCO_Skills>. "
				+ terms("?g", "en", "thinking") + "FILTER NOT EXISTS { ?x rdfs:label \"not a group\"@en } "
				+ "FILTER NOT EXISTS { ?y rdfs:label \"no language\"@en }"));
	}

	@Test
	public void qualifications() throws Exception {
		String out = work + "qualification_pillar_phase3/qualifications_phase3.rdf";
		// The name is in G, the definition in K and the scope note in M, all tagged with the row's
		// language de.
		xls(work + "qualification_pillar_phase3/Entities FINAL_Qualifications_welding_TF.xls",
				"|Qualification|de||||Schweißer||||Definition||Scope");
		assertTrue(ask(run("QualificationImportBeanConfig", out), "?q a esco:Qualification; t3:inGroup <http://data.europa.eu/esco/ConceptScheme/ESCO_Qualifications>; "
				+ "skos:definition \"Definition\"@de; skos:scopeNote \"Scope\"@de. " + terms("?q", "de", "Schweißer")));
	}

	@Test
	public void qualificationGroups() throws Exception {
		String out = work + "qualification_pillar_phase3/qualificationgroups_phase3.rdf";
		xls(work + "qualification_pillar_phase3/Entities FINAL_Qualification_Groups_welding_TF.xls",
				"|QualificationGroup|en||||welding & cutting");
		assertTrue(ask(run("QualificationGroupImportBeanConfig", out), "?g a esco:QualificationGroup; t3:inGroup <http://data.europa.eu/esco/ConceptScheme/ESCO_Qualifications>. "
				+ terms("?g", "en", "welding & cutting")));
	}

	@Test
	public void awardingBodies() throws Exception {
		String out = work + "qualification_pillar_phase_3/awardingbodies_phase3.rdf";
		xls(work + "qualification_pillar_phase_3/Entities FINAL_awarding body_welding_TF.xls",
				"|AwardingBody|en||||Welding Institute||||||||||closed|http://weld.example/?a=1&b=2|be");
		assertTrue(ask(run("AwardingBodyImportBeanConfig", out), "?b a esco:AwardingBody; esco:expirationNote \"closed\"@en; eurovoc:relevantURL \"http://weld.example/?a=1&b=2\"; "
				+ "esco:location <http://sws.geonames.org/2802361/>. " + terms("?b", "en", "Welding Institute")));
	}

	@Test
	public void countries() throws Exception {
		String in = work + "country/country.rdf";
		String out = work + "country/country_import.rdf";
		// Countries are read from RDF rather than a sheet: one country with an ISO code and
		// English and Dutch labels.
		rdf(in, "<http://sws.geonames.org/2802361/> a esco:Country; esco:isoCountryCodeA2 \"BE\"; "
				+ "skos:prefLabel \"Belgium\"@en, \"België\"@nl.");
		// The English label becomes an rdfs:label of the country, and the Dutch one becomes a
		// preferred term in lang:nl.
		assertTrue(ask(run("CountryImportBeanConfig", out), "<http://sws.geonames.org/2802361/> a esco:Country; esco:isoCountryCodeA2 \"BE\"; rdfs:label \"Belgium\"@en. "
				+ terms("<http://sws.geonames.org/2802361/>", "nl", "België")));
	}

	@Test
	public void eqfLevels() throws Exception {
		String out = work + "eqf-level/eqflevel_import.rdf";
		rdf(work + "eqf-level/EFQ-1.rdf", "<http://data.europa.eu/esco/eqf/1> a esco:EQFLevel; skos:notation \"1\"; "
				+ "skos:prefLabel \"Level 1\"@en.");
		// The notation must come out as esco:EQFNotation, and the English label as the preferred
		// term.
		assertTrue(ask(run("EQFLevelImportBeanConfig", out), "<http://data.europa.eu/esco/eqf/1> a esco:EQFLevel; esco:EQFNotation \"1\". "
				+ terms("<http://data.europa.eu/esco/eqf/1>", "en", "Level 1")));
	}
}
