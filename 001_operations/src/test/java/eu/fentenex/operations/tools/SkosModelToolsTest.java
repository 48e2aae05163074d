/*
 * Covers three tools started through their main methods with no arguments. Each test writes a
 * sheet and, where needed, a model to fixed work/ paths, then reads the written RDF and checks its
 * triples. The model in and the resources o1, o2, s1, s2 and g are instance fields. JUnit makes a
 * new instance for each test method, so triples added in one test never reach another.
 * deleteDeprecateSheet writes the same delete/deprecate sheet for the first two tests.
 */
package eu.fentenex.operations.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.operations.ontology.MondecaType;
import eu.fentenex.operations.tools.deleteDeprecateSkosModel.DeleteDeprecateSkosModelMain;
import eu.fentenex.operations.tools.deleteRdf.GenerateDeleteDeprecateRdfMain;
import eu.fentenex.operations.tools.renamePTsSkosModel.RenamePTsSkosModelMain;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/** The delete/deprecate RDF, delete/deprecate SKOS model and rename-PT tools through their mains. */
public class SkosModelToolsTest {

	private static final String E = "http://data.europa.eu/esco/";
	private final Model in = ModelFactory.createDefaultModel();
	private final Resource o1 = in.createResource(E + "occupation/o1"), o2 = in.createResource(E + "occupation/o2"),
			s1 = in.createResource(E + "skill/s1"), s2 = in.createResource(E + "skill/s2"), g = in.createResource(E + "skill/g");

	/** Type, name, URI, six other columns, action, deprecated into. */
	private static void deleteDeprecateSheet(String path) throws IOException {
		// The header uses columns A to K. o1 is marked "to be deleted", and s1 is "deprecated"
		// into s2, given in the Into column K.
		Xls.write(path, new String[][] { { "Type", "Name", "URI", "", "", "", "", "", "", "Action", "Into" },
				{ "OCC", "o1", E + "occupation/o1", "", "", "", "", "", "", "to be deleted", "" },
				{ "SC", "s1", E + "skill/s1", "", "", "", "", "", "", "deprecated", E + "skill/s2" } });
	}

	@Test
	public void deleteRdfWritesDeprecationsOnly() throws IOException {
		deleteDeprecateSheet("work/deleteRdf/deleteDeprecate.xls");
		GenerateDeleteDeprecateRdfMain.main(new String[0]);
		Model m = JenaUtils.read(new File("work/deleteRdf/deleteDeprecate.rdf"));
		// The action is found by its t3_onConcept link to s1. next() throws if the tool wrote
		// none.
		Resource action = m.listSubjectsWithProperty(MondecaProperty.t3_onConcept, s1).next();
		assertTrue(m.contains(action, RDF.type, MondecaType.DeprecateConceptAction));
		assertTrue(m.contains(action, MondecaProperty.actions_receivingObject, s2));
		// The delete row of o1 must yield no action in this file.
		assertFalse(m.contains(null, MondecaProperty.t3_onConcept, o1));
	}

	@Test
	public void deleteDeprecateSkosModel() throws IOException {
		deleteDeprecateSheet("work/deleteDeprecateSkosModel/deleteDeprecate.xls");
		// o1 has only a label. o2 points to s1 through esco:undefined, and s1 has a broader group
		// g and a label.
		in.add(o1, SkosProperty.prefLabelP, "o1", "en").add(o2, EscoProperty.undefinedP, s1)
				.add(s1, EscoProperty.broaderInstanceP, g).add(s1, SkosProperty.prefLabelP, "s1", "en");
		JenaUtils.write(in, new File("work/deleteDeprecateSkosModel/esco.rdf"));
		DeleteDeprecateSkosModelMain.main(new String[0]);
		Model m = JenaUtils.read(new File("work/deleteDeprecateSkosModel/esco-out.rdf"));
		// Expected: o1 is gone with its label, s1's links now point from and to s2, and s1's own
		// label is dropped.
		Model expected = ModelFactory.createDefaultModel().add(o2, EscoProperty.undefinedP, s2).add(s2, EscoProperty.broaderInstanceP, g);
		// Isomorphism compares the models up to blank node names. On failure the message is the
		// written model.
		assertTrue(JenaUtils.toString(m), m.isIsomorphicWith(expected));
	}

	@Test
	public void renamePTsSkosModelReplacesTheEnglishPt() throws IOException {
		// The concept URI is in column A and the new English name in column H, with no header row.
		Xls.write("work/renamePTsSkosModel/en_pts.xls", new String[][] { { s1.getURI(), "", "", "", "", "", "", "new name" } });
		Resource en = in.createResource(E + "label/en"), de = in.createResource(E + "label/de");
		in.add(s1, SkosProperty.xlPrefLabelP, en).add(en, SkosProperty.xlLiteralFormP, "old name", "en")
				.add(s1, SkosProperty.xlPrefLabelP, de).add(de, SkosProperty.xlLiteralFormP, "alter Name", "de");
		JenaUtils.write(in, new File("work/renamePTsSkosModel/esco.rdf"));
		RenamePTsSkosModelMain.main(new String[0]);
		Model m = JenaUtils.read(new File("work/renamePTsSkosModel/esco-out.rdf"));
		assertTrue(m.contains(en, SkosProperty.xlLiteralFormP, "new name", "en"));
		// Four triples: two prefLabel links and two literal forms. The old English literal is
		// replaced, not joined by the new one.
		assertEquals(4, m.size());
		assertTrue(m.contains(de, SkosProperty.xlLiteralFormP, "alter Name", "de"));
	}
}
