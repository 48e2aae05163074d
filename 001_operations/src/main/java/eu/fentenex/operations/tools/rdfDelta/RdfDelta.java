/*
 * Writes the triples found in a second RDF file but not in a first one to a third file, with all
 * three paths taken from system properties. run reads both models, takes two.difference(one),
 * removes every statement whose predicate is flow_releasedWithVersionP, and writes what is left.
 * All three models are closed in finally. relationDelta builds the skill-to-skill relations of
 * each model and copies those found only in the second model into a fresh in-memory graph named
 * "new".
 */
package eu.fentenex.operations.tools.rdfDelta;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;

import eu.fentenex.core.ontology.EscoProperty;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@SuppressWarnings("UnusedDeclaration")
@Service
public class RdfDelta implements Runnable {

    @Value("#{systemProperties['rdfDelta.rdffile.one']}")
    private String rdfFileOne;
    @Value("#{systemProperties['rdfDelta.rdffile.two']}")
    private String rdfFileTwo;
    @Value("#{systemProperties['rdfDelta.rdffile.delta']}")
    private String rdfFileDelta;


    @Override
    public void run() {

        // The models start as null so that finally can close whichever ones were created before a
        // failure.
        Model one = null;
        Model two = null;
        Model delta = null;

        try {
            one = JenaUtils.read(new File(rdfFileOne));
            two = JenaUtils.read(new File(rdfFileTwo));
            delta = two.difference(one);
            // Removal happens after the difference, so statements with the release-version
            // property never appear in the delta even if they differ between the two files.
            delta.removeAll(null, EscoProperty.flow_releasedWithVersionP, null);
            JenaUtils.write(delta, new File(rdfFileDelta));
        } finally {
            JenaUtils.closeQuietly(one, two, delta);
        }
    }

    private void test(){

    }

    private void relationDelta(Model one, Model two) {
        // Matches triples whose subject and object are both typed esco:Skill, whatever the
        // predicate is.
        final String query = "Construct ?a ?relation ?b WHERE { ?a rdf:type ?type_a. ?a ?relation ?b. ?b rdf:type ?type_b. FILTER(?type_a==esco:Skill && ?type_b==esco:Skill)}";
        Model modelOneRelations = JenaTemplate.construct(one, query);
        Model modelTwoRelations = JenaTemplate.construct(two, query);
        // Relations present in two but not in one; this becomes the set copied into the "new"
        // graph.
        Model temp = modelTwoRelations.difference(modelOneRelations);
        Model newRelations = ModelFactory.createModelForGraph(
                ModelFactory.createMemModelMaker().getGraphMaker().createGraph("new")
        );
        newRelations.add(temp);
    }
}
