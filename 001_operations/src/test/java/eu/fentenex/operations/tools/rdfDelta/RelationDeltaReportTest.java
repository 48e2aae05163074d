/*
 * Checks that RelationDeltaReportMain logs how many optional and essential skills each resource
 * typed as an occupation has. The test writes the input file the tool reads and captures its log4j
 * output.
 */
package eu.fentenex.operations.tools.rdfDelta;

import static org.junit.Assert.assertEquals;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoNamespace;
import eu.fentenex.core.ontology.EscoType;

import java.io.File;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class RelationDeltaReportTest {

	@Test
	public void reportsSkillCountsPerOccupation() {
		Model model = ModelFactory.createDefaultModel();
		Resource baker = model.createResource("http://data.europa.eu/esco/occupation/baker");
		Resource group = model.createResource("http://data.europa.eu/esco/skill-group/bakery");
		// Both resources get the same two skills, but only baker is typed as an occupation, so the
		// skill group must not appear in the report.
		for (Resource concept : new Resource[] { baker, group }) {
			concept.addProperty(model.createProperty(EscoNamespace.esco + "optionalSkill"), model.createResource("http://s/decorate"))
					.addProperty(model.createProperty(EscoNamespace.esco + "essentialSkill"), model.createResource("http://s/knead"));
		}
		// The third skill makes baker's counts 2 optional (decorate, glaze) and 1 essential
		// (knead).
		baker.addProperty(RDF.type, EscoType.occupationR)
				.addProperty(model.createProperty(EscoNamespace.esco + "optionalSkill"), model.createResource("http://s/glaze"));
		JenaUtils.write(model, new File("C:/workspaces/esco/data/esco-data-v0/work/report_occ-sk_cleanup_20140327",
				"esco-v0_upgrade_4.001_with_qualified_skill_relations.rdf"));

		StringWriter report = new StringWriter();
		// The %m%n layout keeps only the message and a newline, so the whole report can be
		// compared as one string. The appender is removed in finally so it does not collect later
		// logging.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), report);
		Logger.getLogger(RelationDeltaReportMain.class).addAppender(appender);
		try {
			RelationDeltaReportMain.main(new String[0]);
		} finally {
			Logger.getLogger(RelationDeltaReportMain.class).removeAppender(appender);
		}

		assertEquals("'" + baker.getURI() + "': optional '2' - essential '1'\n", report.toString());
	}
}
