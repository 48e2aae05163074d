/*
 * Writes the model esco.ttl, loaded from the classpath, as RDF to the path each export reads. It
 * then runs either GenericCsvApplication with a configuration class of its package or
 * SpringBeanRunner with a bean name. assertRows compares the CSV rows to the expected ones as
 * sets, so order does not matter. occupationQualifiedSkills also writes two model versions and
 * runs RelationDeltaReportMain first, because that export reads the model the report writes.
 */
package eu.fentenex.operations.tools.genericCsv;

import static eu.fentenex.operations.tools.Xls.rdf;
import static org.junit.Assert.assertEquals;

import eu.fentenex.operations.spring.SpringBeanRunner;
import eu.fentenex.operations.tools.rdfDelta.RelationDeltaReportMain;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Runs each GenericCsvApplication configuration and the occupationSkillCsv and skillCsv beans on the model esco.ttl.
 */
public class GenericCsvApplicationTest {

	/**
	 * The fixed absolute folder where several configurations read their input model.
	 */
	private static final String models = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/";

	/**
	 * The concept namespace of esco.ttl, used to build expected rows.
	 */
	private static final String c = "http://data.europa.eu/esco/concept/";

	private static String esco() throws IOException {
		return IOUtils.toString(GenericCsvApplicationTest.class.getResourceAsStream("esco.ttl"), StandardCharsets.UTF_8);
	}

	/**
	 * Splits the file on line ends with an optional '\r'. The trailing empty string from a final
	 * newline is dropped by split. Because both sides are sets, duplicate rows collapse and row
	 * order is ignored.
	 */
	private static void assertRows(String csvFile, String... rows) throws IOException {
		String csv = FileUtils.readFileToString(new File(csvFile), Charset.defaultCharset());
		assertEquals(new TreeSet<>(Arrays.asList(rows)), new TreeSet<>(Arrays.asList(csv.split("\r?\n"))));
	}

	private static void run(String config, String modelFile, String csvFile, String... rows) throws IOException {
		rdf(modelFile, esco());
		export(config, csvFile, rows);
	}

	private static void export(String config, String csvFile, String... rows) throws IOException {
		new File("work/genericCsvApplication").mkdirs();
		// The configuration is passed by fully qualified class name. A nested class is given by
		// its binary name with '$', as at translationTemplateWritesAConceptOfTwoTypesOnce.
		GenericCsvApplication.main(new String[] { GenericCsvApplication.class.getPackage().getName() + "." + config });
		assertRows("work/genericCsvApplication/" + csvFile, rows);
	}

	private static void runBean(String bean, String csvFile, String... rows) throws IOException {
		rdf("work/" + bean + "/esco.rdf", esco());
		SpringBeanRunner.main(new String[] { bean });
		assertRows("work/" + bean + "/" + csvFile, rows);
	}

	/**
	 * Builds the expected baker row. relation is put in after the German occupation label, so ""
	 * leaves the row without that field. For example, bakerRow("|X") yields
	 * ...|Baecker|X|...knead... .
	 */
	private static String bakerRow(String relation) {
		return "7512|" + c + "og|Bakers|" + c + "baker|baker|Baecker" + relation + "|" + c + "knead|knead dough|Teig kneten|baking";
	}

	@Test
	public void translationTemplate() throws IOException {
		// Two rows: the baker as an occupation member, with its English label, alternative label
		// and definition, and the Bakers occupation group.
		run("CommonCsvConfigurations", "C:/workspaces/esco/temp/70-export.rdf", "translation_template_70-export_tst2.csv",
				"OccupationMember|||" + c + "baker|en|baker (n)||bread maker||Bakes bread.|||",
				"OccupationGroup|||" + c + "og|en|Bakers|||||||");
	}

	@Test
	public void discoSkills() throws IOException {
		run("DiscoSkillCsvConfigurationBean", models + "esco-v0_upgrade_2.302.2.rdf", "disco_skill.csv", c + "knead|knead dough");
	}

	@Test
	public void legacyUris() throws IOException {
		run("LegacyUriCsvConfiguration", models + "esco-v0.2-withlegacyuri.rdf", "legacyUris.csv", c + "baker|http://old/baker");
	}

	@Test
	public void npts() throws IOException {
		run("NptCsvConfiguration", models + "esco_v0_upgrade_2.231.1.rdf", "npt_terms_en.csv",
				c + "baker|http://data.europa.eu/esco/label/b3|bread maker", c + "knead|http://data.europa.eu/esco/label/k3|kneading");
	}

	@Test
	public void occupationGroups() throws IOException {
		run("OccupationGroupCsvConfiguration", models + "esco_new_stable.rdf", "occupation_groups.csv", c + "og|7512|Bakers");
	}

	@Test
	public void occupationIsco88Codes() throws IOException {
		run("OccupationIsco88CodeCsvConfiguration", models + "esco88_new_model.rdf", "occupationIsco88Codes.csv", c + "baker|7412");
	}

	/** CommonCsvConfigurations with application() switched to translationTemplateCsvConfiguration(). */
	@Configuration
	public static class TranslationTemplateCsvConfiguration extends CommonCsvConfigurations {
		/**
		 * Replaces the application bean, so the inherited configuration exports with
		 * translationTemplateCsvConfiguration().
		 */
		@Override
		@Bean
		public GenericCsvConfigurationBean application() {
			return translationTemplateCsvConfiguration();
		}
	}

	@Test
	public void translationTemplateWritesAConceptOfTwoTypesOnce() throws IOException {
		// c:sg is typed both Skill and GroupConcept.
		rdf(models + "esco-v0_upgrade_3.610.rdf", "c:sg a esco:Skill, esco:GroupConcept; skosXl:prefLabel l:sg. l:sg skosXl:literalForm \"baking\"@en.");
		// Despite its two types, the concept must come out once, as a GroupConcept row with a
		// quoted empty first field.
		export("GenericCsvApplicationTest$TranslationTemplateCsvConfiguration", "esco-v0_upgrade_3.610_translationtemplate_SG.csv",
				"\"\"|http://data.europa.eu/esco/model#GroupConcept||http://data.europa.eu/esco/Concept/sg|en|baking|||||||||||||");
	}

	/** The model that RelationDeltaReportMain.run() writes: skills of both versions essential, new ones optional. */
	@Test
	public void occupationQualifiedSkills() throws IOException {
		String report = "C:/workspaces/esco/data/esco-data-v0/work/report_occ-sk_cleanup_20140327/";
		// The baseline version has the knead skill. The upgrade adds sg to the baker, so knead is
		// in both versions and sg is new.
		rdf(report + "esco-v0.2.rdf", esco());
		rdf(report + "esco-v0_upgrade_4.001.rdf", esco() + "c:baker esco:undefined c:sg .");
		// Writes the model that the qualified skill configuration reads next, so it must run
		// before export.
		new RelationDeltaReportMain().run();
		export("OccupationQualifiedSkillCsvConfiguration", "all-occupations-skills_esco-v0_upgrade_4.001_with_qualified_skill_relations.csv",
				bakerRow("|http://data.europa.eu/esco/model#essentialSkill"),
				"7512|" + c + "og|Bakers|" + c + "baker|baker|Baecker|http://data.europa.eu/esco/model#optionalSkill|" + c + "sg|baking|Backen|");
	}

	@Test
	public void occupationSkills() throws IOException {
		run("OccupationSkillCsvConfiguration", models + "esco-v0_upgrade_3.610.rdf",
				"all-occupations-skills_esco-v0_upgrade_3.610.csv", bakerRow(""));
	}

	@Test
	public void skillSkillGroups() throws IOException {
		run("SkillSkillGroupCsvConfiguration", models + "esco-v0_upgrade_3.610.rdf", "all_skills_esco-v0_upgrade_3.610.csv",
				c + "knead|knead dough|Teig kneten|" + c + "sg|baking|Backen");
	}

	@Test
	public void occupationSkillCsv() throws IOException {
		// The bean reads work/occupationSkillCsv/esco.rdf, and runBean writes esco.ttl there
		// first.
		runBean("occupationSkillCsv", "occupation_skill.csv", "7512|Bakers|" + c + "baker|baker|" + c + "knead|knead dough|baking");
	}

	@Test
	public void skillCsv() throws IOException {
		runBean("skillCsv", "skill.csv", c + "knead|knead dough|Teig kneten");
	}
}
