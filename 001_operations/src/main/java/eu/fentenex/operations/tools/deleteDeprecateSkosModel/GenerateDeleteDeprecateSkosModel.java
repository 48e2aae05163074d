/*
 * Reads an RDF model from a file, applies in memory each delete or deprecate request built from
 * spreadsheet rows, and writes the result to another file. Requests are applied in list order
 * against one shared model, so a later request sees what earlier ones removed. A deletion removes
 * the sub-model that the entity model service extracts for the concept. A deprecation removes that
 * sub-model too, but first copies its statements that use the two moved properties, with the
 * deprecated concept replaced by its target.
 */
package eu.fentenex.operations.tools.deleteDeprecateSkosModel;

import com.google.common.base.Preconditions;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.operations.entity.EntityModelService;
import eu.fentenex.operations.tools.deleteRdf.DeleteRdfBean;
import eu.fentenex.operations.tools.deleteRdf.DeprecateRdfBean;
import eu.fentenex.operations.tools.deleteRdf.GenerateDeleteDeprecateBeans;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes or deprecates the concepts listed in the excel file by processing the SKOS model of the concept.
 * 
 * The Excel needs to have columns to provide the necessary information: Type, Concept Name, Concept URI, Action, Deprecate into URI.
 * 
 * For deletion, the concept model is deleted.
 * For deprecation, the concepts model is first deleted and then the undefined-properties and broaderInstance properties
 * are reattached to the deprecated into concept
 * 
 * This tool is based on the JENA Model.
 */
public class GenerateDeleteDeprecateSkosModel implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(GenerateDeleteDeprecateSkosModel.class);

    private final GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans;
    private final EntityModelService entityModelService;
    private final String modelInputFile;
    private final String modelOutputFile;
    /**
     * Shared working model: filled from the input file by run, edited by every request, then
     * written.
     */
    private final Model model = ModelFactory.createDefaultModel();

    public GenerateDeleteDeprecateSkosModel(GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans, EntityModelService entityModelService, String modelInputFile,
            String modelOutputFile) {

        // Fails at construction when a path property was not set, rather than later when the files
        // are opened.
        Preconditions.checkNotNull(modelInputFile, "modelInputFile not configured.");
        Preconditions.checkNotNull(modelOutputFile, "modelOutputFile not configured.");

        this.generateDeleteDeprecateBeans = generateDeleteDeprecateBeans;
        this.entityModelService = entityModelService;
        this.modelInputFile = modelInputFile;
        this.modelOutputFile = modelOutputFile;
    }

    @Override
    public void run() {

        // Reading happens outside the try, so a failed read skips both processing and writing;
        // once reading succeeds, closeQuietly runs even when processing or writing throws.
        JenaUtils.readInto(new File(modelInputFile), model);
        try {
            processDeleteDeprecate();
            // Reached only after every request was applied; any exception skips the write.
            JenaUtils.write(model, new File(modelOutputFile));
        } finally {
            JenaUtils.closeQuietly(model);
        }
    }

    private void processDeleteDeprecate() {
        // The whole request list is built before the loop starts, so a malformed spreadsheet row
        // aborts before the model is touched.
        List<Object> beans = generateDeleteDeprecateBeans.call();

        for (Object bean : beans) {
            if (bean instanceof DeleteRdfBean) {
                updateModelFor((DeleteRdfBean) bean);
            } else if (bean instanceof DeprecateRdfBean) {
                updateModelFor((DeprecateRdfBean) bean);
            } else {
                // An unknown bean type stops the run; earlier requests have already changed the
                // in-memory model, but nothing is written.
                throw new RuntimeException("Cannot process object of type '" + bean.getClass().getName() + "'.");
            }
        }
    }

    private void updateModelFor(DeleteRdfBean deleteRdfBean) {
        Model deleteModel = entityModelService.getModel(model, ResourceFactory.createResource(deleteRdfBean.getConceptUri()));
        if (log.isDebugEnabled()) {
            log.debug("remove: \n{}", JenaUtils.toString(deleteModel));
        }
        log.info("[delete   ] {}", deleteRdfBean.getConceptUri());
        // Only statements in the extracted sub-model are removed; any other statement mentioning
        // the concept stays.
        model.remove(deleteModel);
    }

    private void updateModelFor(DeprecateRdfBean deprecateRdfBean) {
        Resource deprecatedResource = ResourceFactory.createResource(deprecateRdfBean.getConceptUri());
        Model deprecatedModel = entityModelService.getModel(model, deprecatedResource);
        Resource deprecateIntoResource = ResourceFactory.createResource(deprecateRdfBean.getDeprecateIntoUri());
        // Rewritten statements are gathered in a separate model so that nothing is added to the
        // model while its statements are being read.
        Model deprecateIntoModel = ModelFactory.createDefaultModel();

        // Only statements with one of these two predicates are carried over; every other statement
        // in the extracted sub-model is dropped with the concept.
        Collection<Property> propertiesToMove = new HashSet<>(Arrays.asList(EscoProperty.undefinedP, EscoProperty.broaderInstanceP));

        // Example: (X, broaderInstance, deprecated) becomes (X, broaderInstance, target), and
        // (deprecated, undefined, Y) becomes (target, undefined, Y). A matching statement between
        // two other resources is copied unchanged.
        for (Statement statement : deprecatedModel.listStatements().toList()) {
            if (propertiesToMove.contains(statement.getPredicate())) {
                boolean subjectIsDeprecated = statement.getSubject().equals(deprecatedResource);
                Resource subjectResource = subjectIsDeprecated ? deprecateIntoResource : statement.getSubject();

                boolean objectIsDeprecated = statement.getObject().equals(deprecatedResource);
                RDFNode objectRdfNode = objectIsDeprecated ? deprecateIntoResource : statement.getObject();

                deprecateIntoModel.add(subjectResource, statement.getPredicate(), objectRdfNode);
            }
        }

        log.info("[deprecate] {}  ----->  {}", deprecateRdfBean.getConceptUri(), deprecateRdfBean.getDeprecateIntoUri());
        if (log.isDebugEnabled()) {
            log.debug("remove: \n{}", JenaUtils.toString(deprecatedModel));
        }
        if (log.isDebugEnabled()) {
            log.debug("add   : \n{}", JenaUtils.toString(deprecateIntoModel));
        }

        // Removal must come before the add. An unchanged copied statement is also in the removed
        // sub-model, so adding first and removing afterwards would delete it.
        model.remove(deprecatedModel);
        model.add(deprecateIntoModel);
    }

}
