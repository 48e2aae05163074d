/*
 * Import bean whose translation step asks the update service for two kinds of actions from the
 * same input model: preferred-label updates first, then alternative-label additions, both appended
 * to the single output model the parent later writes to file.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.core.util.Pair;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.EscoToItmTranslationTransformationOperations;
import eu.fentenex.operations.template.TemplateReadService;

public class UpdatePtAddNptImportBean extends TranslationImportBean {

    public UpdatePtAddNptImportBean(final EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations,
            final EscoToItmTranslationTransformationOperations escoToItmModelTranslationTransformationOperations,
            final TemplateReadService templateReadService, final UpdatePtNptToItmRdfService updatePtNptToItmRdfService) {
        super(escoToItmModelEntityTransformationOperations, escoToItmModelTranslationTransformationOperations, templateReadService,
                updatePtNptToItmRdfService);
    }

    @Override
    protected void addTranslations(final Pair<Model, Model> inputAndOutputModel) {
        // getOne is the input model and getTwo the output model, matching the pair built in the
        // parent's processInputModel.
        updatePtNptToItmRdfService.addPtUpdates(inputAndOutputModel.getOne(), inputAndOutputModel.getTwo());
        updatePtNptToItmRdfService.addNPtUpdates(inputAndOutputModel.getOne(), inputAndOutputModel.getTwo());
    }
}
