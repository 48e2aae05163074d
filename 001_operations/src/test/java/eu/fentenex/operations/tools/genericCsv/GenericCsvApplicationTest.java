package eu.fentenex.operations.tools.genericCsv;

import static org.junit.Assert.assertEquals;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.spring.SpringBeanRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * Runs each GenericCsvApplication configuration and the occupationSkillCsv and skillCsv beans on the model esco.ttl.
 */
public class GenericCsvApplicationTest {

	private static final String models = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/";

	private static final String c = "http://data.europa.eu/esco/concept/";

	private static void writeModel(String file) {
		Model model = ModelFactory.createDefaultModel();
		model.read(GenericCsvApplicationTest.class.getResourceAsStream("esco.ttl"), null, "TURTLE");
		JenaUtils.write(model, new File(file));
	}

	private static void assertRows(String csvFile, String... rows) throws IOException {
		String csv = FileUtils.readFileToString(new File(csvFile), Charset.defaultCharset());
		assertEquals(new TreeSet<>(Arrays.asList(rows)), new TreeSet<>(Arrays.asList(csv.split("\r?\n"))));
	}

	private static void run(String config, String modelFile, String csvFile, String... rows) throws IOException {
		writeModel(modelFile);
		new File("work/genericCsvApplication").mkdirs();
		GenericCsvApplication.main(new String[] { GenericCsvApplication.class.getPackage().getName() + "." + config });
		assertRows("work/genericCsvApplication/" + csvFile, rows);
	}

	private static void runBean(String bean, String csvFile, String... rows) throws IOException {
		writeModel("work/" + bean + "/esco.rdf");
		SpringBeanRunner.main(new String[] { bean });
		assertRows("work/" + bean + "/" + csvFile, rows);
	}

	private static String bakerRow(String relation) {
		return "7512|" + c + "og|Bakers|" + c + "baker|baker|Baecker" + relation + "|" + c + "knead|knead dough|Teig kneten|baking";
	}

	@Test
	public void translationTemplate() throws IOException {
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

	@Test
	public void occupationQualifiedSkills() throws IOException {
		run("OccupationQualifiedSkillCsvConfiguration",
				"C:/workspaces/esco/data/esco-data-v0/work/report_occ-sk_cleanup_20140327/esco-v0_upgrade_4.001_with_qualified_skill_relations.rdf",
				"all-occupations-skills_esco-v0_upgrade_4.001_with_qualified_skill_relations.csv",
				bakerRow("|http://data.europa.eu/esco/RelationshipType#iC.essentialSkill"));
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
		runBean("occupationSkillCsv", "occupation_skill.csv", "7512|Bakers|" + c + "baker|baker|" + c + "knead|knead dough|baking");
	}

	@Test
	public void skillCsv() throws IOException {
		runBean("skillCsv", "skill.csv", c + "knead|knead dough|Teig kneten");
	}
}
