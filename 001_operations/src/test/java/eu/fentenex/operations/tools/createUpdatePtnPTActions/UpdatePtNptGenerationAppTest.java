/*
 * Writes a translation sheet with the xls helper of EntityImportApplicationTest at the fixed path
 * the config reads. It runs UpdatePtNptGenerationApp with TranslationImportBeanConfig and checks
 * the written concept terms with one ASK. The old output is deleted first, so a stale file cannot
 * pass.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import static eu.fentenex.operations.tools.Xls.ask;
import static eu.fentenex.operations.tools.createConcepts.EntityImportApplicationTest.xls;
import static org.junit.Assert.assertTrue;

import com.tenforce.jena.JenaUtils;

import java.io.File;

import org.junit.Test;

/**
 * TranslationImportBeanConfig as UpdatePtNptGenerationApp runs it: new concept terms from a translation sheet.
 */
public class UpdatePtNptGenerationAppTest {

	@Test
	public void newConceptTerms() throws Exception {
		String work = "C:/workspaces/esco/data/esco-data-v0/work/translations_no_is_hr/";
		new File(work + "itm_new_conceptterms_S_is.rdf").delete();
		xls(work + "esco-v0_translations_S_is_FINAL.xls", "|Skill|is|http://data.europa.eu/esco/skill/1|||samvinna||hópvinna|"
				+ "|Skilgreining", "|Skill|is|skill/2|||ekki");
		UpdatePtNptGenerationApp.main(new String[] { TranslationImportBeanConfig.class.getName() });
		assertTrue(ask(JenaUtils.read(new File(work + "itm_new_conceptterms_S_is.rdf")), "?ct a t3:ConceptTerms; t3:forConcept <http://data.europa.eu/esco/skill/1>; "
				+ "t3:prefTerm [rdfs:label \"samvinna\"; t3:language lang:is]; t3:usedTerm [rdfs:label \"hópvinna\"; t3:language lang:is]. "
				+ "<http://data.europa.eu/esco/skill/1> skos:definition \"Skilgreining\"@is. FILTER NOT EXISTS { ?x rdfs:label \"ekki\" }"));
	}
}
