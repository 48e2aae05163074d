/*
 * Each test writes files at the fixed paths its configuration reads, runs the configuration by
 * class name, then checks the RDF file it writes for the expected relations. Files from a previous
 * run are overwritten.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.operations.tools.Xls;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/** Each relink configuration through GenericRelinkApp, on a sheet (and ESCO export) made for it. */
public class RelinkConfigsTest {

	private static final String WORK = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/";
	private static final String WELDING = WORK + "qualification_pillar_phase3/Relationships_welding qualifications_TF.xls";
	private static final String E = "http://data.europa.eu/esco/";
	/**
	 * Short URIs for one concept of each kind; a test uses only the pair its configuration links.
	 */
	private static final String OCC = E + "occupation/o1", SK = E + "skill/s1", SK2 = E + "skill/s2", Q = E + "qualification/q1",
			AB = E + "awardingBody/ab1", EQF = E + "eqf/5", QG = E + "qualification/g1", QG2 = E + "qualification/g2",
			SG = E + "skill/g1", SG2 = E + "skill/g2";
	/**
	 * An empty sheet, used to fill a sheet position that has no rows.
	 */
	private static final String[][] NONE = {};

	@Test
	public void occupationQualification() throws IOException {
		welding();
		Model m = relink("RelinkOccupationQualificationConfig", "qualification_pillar_phase3/Q_OCC_phase3.rdf");
		has(m, MondecaProperty.relatedOccupation, OCC);
		has(m, MondecaProperty.relatedQualification, Q);
	}

	@Test
	public void qualificationAwardingBody() throws IOException {
		welding();
		Model m = relink("RelinkQualificationAwardingBodyConfig", "qualification_pillar_phase3/Q_AB_phase3.rdf");
		assertTrue(m.contains(r(Q), EscoProperty.hasAwardingBodyP, r(AB)));
	}

	@Test
	public void qualificationEqfLevel() throws IOException {
		welding();
		Model m = relink("RelinkQualificationEQFLevelConfig", "qualification_pillar_phase3/Q_EQF_phase3.rdf");
		assertTrue(m.contains(r(Q), EscoProperty.hasEqfLevelP, r(EQF)));
	}

	@Test
	public void qualificationQualificationGroup() throws IOException {
		welding();
		Model m = relink("RelinkQualificationQualificationGroupConfig", "qualification_pillar_phase3/Q_QG_phase3.rdf");
		has(m, MondecaProperty.t3_broader, QG);
		has(m, MondecaProperty.t3_narrower, Q);
	}

	@Test
	public void qualificationGroupQualificationGroup() throws IOException {
		welding();
		Model m = relink("RelinkQualificationGroupQualificationGroupConfig", "qualification_pillar_phase3/QG_QG_phase3.rdf");
		has(m, MondecaProperty.t3_broader, QG2);
		has(m, MondecaProperty.t3_narrower, QG);
	}

	@Test
	public void skillQualification() throws IOException {
		Xls.write(WORK + "qualification_relations/Q_SC.xls", new String[][] { { Q, SK } });
		Model m = relink("RelinkSkillQualificationConfig", "qualification_relations/Q_SC.rdf");
		has(m, MondecaProperty.relatedSkill, SK);
		has(m, MondecaProperty.relatedQualification, Q);
	}

	@Test
	public void skillGroupSkillGroup() throws IOException {
		// Only the third and seventh cells hold data: SG in the third becomes the narrower side
		// and SG2 in the seventh the broader one, as the assertions below expect.
		Xls.write(WORK + "skill_pillar_phase3/MissingCommunicationSGSGRelations.xls", new String[][] { { "", "", SG, "", "", "", SG2 } });
		Model m = relink("RelinkSkillGroupSkillGroupConfig", "skill_pillar_phase3/communication-SG_SG.rdf");
		has(m, MondecaProperty.t3_broader, SG2);
		has(m, MondecaProperty.t3_narrower, SG);
	}

	@Test
	public void skillSkillGroup() throws IOException {
		Xls.write(WORK + "skill_pillar_phase3/MissingCommunicationSSGRelations.xls", new String[][] { { "", "", SK, "", "", "", SG } });
		Model m = relink("RelinkSkillSkillGroupConfig", "skill_pillar_phase3/communication-S_SG.rdf");
		has(m, MondecaProperty.t3_broader, SG);
		has(m, MondecaProperty.t3_narrower, SK);
	}

	@Test
	public void occupationSkillOnlyAddsWhatTheExportLacks() throws IOException {
		// The export already links OCC to SK, so of the two sheet rows only the OCC-SK2 pair is
		// new.
		export(WORK + "new_rdf_model/esco-v0_upgrade_3.609.rdf", SK);
		// The rows go in the second array passed to Xls.write; the first is left empty.
		Xls.write(WORK + "occupation-skill-cleanup-phase3/LC 2_result_ REAL legacy URI only_splitted_TF.xls", NONE,
				new String[][] { { OCC, "", SK }, null, { OCC, "", SK2 } });
		Model m = relink("RelinkOccupationSkillConfig", "occupation-skill-cleanup-phase3/OCC_SC_phase3_part_2.rdf");
		has(m, EscoProperty.undefinedOfP, OCC);
		has(m, EscoProperty.undefinedP, SK2);
		// SK is already in the export, so the output must not repeat it.
		assertFalse(m.contains(null, EscoProperty.undefinedP, r(SK)));
	}

	@Test
	public void deleteSkillRelations() throws IOException {
		String work = "C:/workspaces/esco/data/esco-data-v0/work/";
		export(work + "new_rdf_model/esco-v0_upgrade_4.001.rdf", SK, SK2);
		Xls.write(work + "occupation-skill-cleanup-rel-3.40/skillsToDisconnect_rel-3.40.xls", new String[][] { { "skill" }, null, { SK } });
		// Run without relink because this configuration's files live under a different work folder
		// from WORK.
		GenericRelinkApp.main(new String[] { DeleteSkillRelationsConfig.class.getName() });
		Model m = JenaUtils.read(new File(work + "occupation-skill-cleanup-rel-3.40/OCC_SC_rel-3.40_deleted.rdf"));
		has(m, MondecaProperty.t3_onConcept, OCC);
		has(m, MondecaProperty.itmPlugin_delete_assoc_associatedTopic, SK);
		// SK2 is linked in the export but not listed in the sheet, so no deletion is produced for
		// it.
		assertFalse(m.contains(null, MondecaProperty.itmPlugin_delete_assoc_associatedTopic, r(SK2)));
	}

	private static void welding() throws IOException {
		// Argument order matters. The occupation-qualification rows come first and two empty
		// arrays follow. Then come the rows for awarding body, EQF level, qualification group and
		// group-to-group, each read by a different configuration from the one workbook.
		Xls.write(WELDING, new String[][] { { "", OCC, Q } }, NONE, NONE, new String[][] { { Q, "", AB } },
				new String[][] { { Q, "", EQF } }, new String[][] { { Q, "", QG } }, new String[][] { { QG, "", QG2 } });
	}

	/** An ESCO export where the occupation has the given skills. */
	private static void export(String path, String... skills) {
		Model model = ModelFactory.createDefaultModel();
		for (String skill : skills) {
			// Links are written with undefinedP, the same property the occupation-skill test
			// expects in its output.
			model.add(r(OCC), EscoProperty.undefinedP, r(skill));
		}
		JenaUtils.write(model, new File(path));
	}

	private static Model relink(String config, String output) throws IOException {
		// Configurations are named by their simple class name and resolved in this test's package,
		// e.g. eu.fentenex.operations.tools.relinkConcepts.RelinkSkillQualificationConfig.
		GenericRelinkApp.main(new String[] { RelinkConfigsTest.class.getPackage().getName() + "." + config });
		return JenaUtils.read(new File(WORK + output));
	}

	private static void has(Model m, Property p, String uri) {
		// A null subject matches any subject; the message names the property and URI, so a failure
		// shows which relation is missing.
		assertTrue(p + " " + uri, m.contains(null, p, r(uri)));
	}

	private static Resource r(String uri) {
		// A resource not bound to any model, so it works with contains on whichever model a test
		// reads.
		return ResourceFactory.createResource(uri);
	}
}
