/*
 * Produces an RDF file holding only deprecation changes for the spreadsheet requests. Each
 * deprecate request is passed to the model operations component together with a model that starts
 * empty, while delete requests are passed over. The accumulated model is then written to the
 * output path. No input model is read, so the output holds only what deprecateConcept adds.
 */
package eu.fentenex.operations.tools.deleteRdf;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.ModelOperations;

import java.io.File;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenerateDeleteDeprecateRdf implements Runnable {

    @SuppressWarnings("unused")
    private static final Logger log = LoggerFactory.getLogger(GenerateDeleteDeprecateRdf.class);

    private final String outputFile;
    private final GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans;
    private final ModelOperations modelOperations;

    /**
     * Starts empty and is never loaded from a file.
     */
    private final Model model = ModelFactory.createDefaultModel();

    public GenerateDeleteDeprecateRdf(String outputFile, @Nonnull GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans,
            @Nonnull ModelOperations modelOperations) {
        this.outputFile = outputFile;
        this.generateDeleteDeprecateBeans = generateDeleteDeprecateBeans;
        this.modelOperations = modelOperations;
    }

    @Override
    public void run() {
        for (Object bean : generateDeleteDeprecateBeans.call()) {
            if (bean instanceof DeleteRdfBean) {
                // deletions are skipped by this tool
            } else if (bean instanceof DeprecateRdfBean) {
                DeprecateRdfBean deprecateRdfBean = (DeprecateRdfBean) bean;
                modelOperations.deprecateConcept(model, deprecateRdfBean.getConceptUri(), deprecateRdfBean.getDeprecateIntoUri());
            } else {
                throw new RuntimeException("Cannot process object of type '" + bean.getClass().getName() + "'.");
            }
        }

        // Written even when no deprecate request exists, which gives a file with an empty model.
        JenaUtils.write(model, new File(outputFile));
    }
}
