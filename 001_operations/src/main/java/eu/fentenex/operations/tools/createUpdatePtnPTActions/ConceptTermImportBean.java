/*
 * Turns a loaded input model into concept-term output by handing both models of the pair to the
 * entity transformation operations, optionally saving the input model to a file first. It plugs
 * into the run of its parent, which loads the input, supplies an empty output model and writes
 * that output afterwards.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.core.util.Pair;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.EscoToItmTranslationTransformationOperations;
import eu.fentenex.operations.template.TemplateReadService;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class ConceptTermImportBean extends TranslationImportBean {
    /**
     * Blank or unset means the input model is not written anywhere; it must be set before run is
     * called to take effect.
     */
    private String escoOutputRdf;

    /**
     * Constructor.
     * 
     * @param escoToItmModelEntityTransformationOperations
     *            instance
     * @param escoToItmModelTranslationTransformationOperations
     *            instance
     * @param templateReadService
     *            instance
     * @param updatePtNptToItmRdfService
     *            instance
     */
    public ConceptTermImportBean(EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations,
            EscoToItmTranslationTransformationOperations escoToItmModelTranslationTransformationOperations, TemplateReadService templateReadService,
            UpdatePtNptToItmRdfService updatePtNptToItmRdfService) {
        super(escoToItmModelEntityTransformationOperations, escoToItmModelTranslationTransformationOperations, templateReadService,
                updatePtNptToItmRdfService);
    }

    /**
     * @param pEscoOutputRdf Optional file to which the ESCO input model is written
     */
    public void setEscoOutputRdf(final String pEscoOutputRdf) {
        escoOutputRdf = pEscoOutputRdf;
    }

    @Override
    protected void addTranslations(final Pair<Model, Model> inputAndOutputModel) {
        // The write happens before the transformation, so the file holds the input model as it
        // stood before addConceptTerms ran. The call below passes the output model (getTwo) first
        // and the input model (getOne) second.
        if (StringUtils.isNotBlank(escoOutputRdf)) {
            JenaUtils.write(inputAndOutputModel.getOne(), new File(escoOutputRdf));
        }
        escoToItmModelEntityTransformationOperations.addConceptTerms(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
    }
}
