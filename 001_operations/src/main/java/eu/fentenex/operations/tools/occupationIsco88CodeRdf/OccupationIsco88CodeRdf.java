/*
 * Turns a spreadsheet of occupation ISCO-88 codes into RDF for import. run loads the current model
 * from the esco.v0.rdf system property. It then builds a separate model with one isco88CodeLabelP
 * statement per kept spreadsheet row. Only statements whose occupation already appears as a
 * subject in the current model are kept. That subset is written to the file named by
 * occupation.isco88code.import.rdf.
 */
package eu.fentenex.operations.tools.occupationIsco88CodeRdf;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoProperty;

import java.io.File;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OccupationIsco88CodeRdf implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(OccupationIsco88CodeRdf.class);

    @Value("#{systemProperties['occupation.isco88code.excel']}")
    private String excelOccupationIsco88Codes;

    @Value("#{systemProperties['esco.v0.rdf']}")
    private String rdfCurrentEsco;

    @Value("#{systemProperties['occupation.isco88code.import.rdf']}")
    private String rdfOccupationIsco88CodeToImport;


    @Override
    public void run() {
        // All three models start as null, so finally can close whichever ones were created before
        // a failure.
        Model currentEsco = null;
        Model isco88Model = null;
        Model itmModelToImport = null;
        try {
            log.info("loading current esco version from {}...", rdfCurrentEsco);
            currentEsco = JenaUtils.read(new File(rdfCurrentEsco));

            log.info("loading occupation isco88 codes from {}...", excelOccupationIsco88Codes);
            isco88Model = loadOccupationIsco88CodeModel();
            log.info("size isco88 model {}", isco88Model.size());

            log.info("filter isco88 model...");
            itmModelToImport = filter(currentEsco, isco88Model);
            log.info("size filtered isco88 model {}", itmModelToImport.size());

            log.info("write isco88 model to import to {}...", rdfOccupationIsco88CodeToImport);
            JenaUtils.write(itmModelToImport, new File(rdfOccupationIsco88CodeToImport));
        } finally {
            JenaUtils.closeQuietly(currentEsco, isco88Model, itmModelToImport);
        }
    }

    /**
     * Keeps an isco88 statement only if its subject is the subject of some statement in
     * currentEsco. A row for an occupation URI that is absent from the current model is therefore
     * dropped. Model.query returns a new model holding the selected statements.
     */
    private Model filter(final Model currentEsco, final Model isco88Model) {
        return isco88Model.query(new SimpleSelector() {
            public boolean selects(final Statement s) {
                // Passing null as the property matches any predicate.
                return currentEsco.contains(s.getSubject(), null);
            }
        });
    }

    /**
     * Stores the code text as one plain literal with no language tag, so a cell like 1234,5678
     * stays a single comma-separated value. Duplicate rows collapse into one statement, because a
     * model holds each statement only once.
     */
    private Model loadOccupationIsco88CodeModel() {
        final Collection<Isco88CodeLabel> isco88CodeLabelsFromExcel =
                Isco88CodeLabel.getIsco88CodeLabelsFromExcel(new File(excelOccupationIsco88Codes));

        final Model model = ModelFactory.createDefaultModel();
        for (Isco88CodeLabel isco88CodeLabel : isco88CodeLabelsFromExcel) {
            model.add(
                    ResourceFactory.createResource(isco88CodeLabel.getOccupation()),
                    EscoProperty.isco88CodeLabelP,
                    ResourceFactory.createPlainLiteral(isco88CodeLabel.getIsco88CodeLabel()));
        }
        return model;
    }
}
