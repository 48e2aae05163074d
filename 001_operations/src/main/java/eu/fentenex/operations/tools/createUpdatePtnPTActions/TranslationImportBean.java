/*
 * Runs one import pass: check the configured paths, load an input RDF model from a spreadsheet
 * template or an RDF file, let a subclass fill a fresh output model from it, and write that output
 * to the configured file. Callers set paths and options through the setters, then call run.
 * Loading goes through a small deferred loader, so the input and the output model are both closed
 * in finally blocks even when loading, translating or writing fails. Subclasses supply only
 * addTranslations.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.core.util.Pair;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.EscoToItmTranslationTransformationOperations;
import eu.fentenex.operations.template.ConceptType;
import eu.fentenex.operations.template.TemplateReadService;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;

public abstract class TranslationImportBean implements Runnable {
    private String inputEntityXls;
    private int sheetIndex;
    /**
     * Empty means no language filter, and the spreadsheet is read in one pass; the setter replaces
     * this with a HashSet copy, so repeated codes collapse to one.
     */
    private Collection<String> inputLanguages = Collections.emptyList();
    private String inputEntityRdf;
    private String itmOutputRdf;
    private ConceptType conceptType;

    protected EscoToItmTranslationTransformationOperations escoToItmModelTranslationTransformationOperations;
    protected final EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    private final TemplateReadService templateReadService;
    protected UpdatePtNptToItmRdfService updatePtNptToItmRdfService;

    /**
     * @param pInputEntityXls A translation template input xls
     */
    public void setInputEntityXls(final String pInputEntityXls) {
        inputEntityXls = pInputEntityXls;
    }

    /**
     * @param pSheetIndex The zero based index of the sheet in the xls/xlsx file.
     */
    public void setSheetIndex(final int pSheetIndex) {
        sheetIndex = pSheetIndex;
    }

    /**
     * @param pInputEntityRdf An RDF input document (turtle, xml, n3, ...).
     */
    public void setInputEntityRdf(final String pInputEntityRdf) {
        inputEntityRdf = pInputEntityRdf;
    }

    /**
     * @param pItmOutputRdf Output containing ITM Flows (ex. updatePTR, etc.)
     */
    public void setItmOutputRdf(final String pItmOutputRdf) {
        itmOutputRdf = pItmOutputRdf;
    }

    /**
     * @param pConceptType ESCO input type
     */
    public void setConceptType(final ConceptType pConceptType) {
        conceptType = pConceptType;
    }

    /**
     * @param pInputLanguages Restriction on the input languages to consider
     */
    public void setInputLanguages(final Collection<String> pInputLanguages) {
        inputLanguages = new HashSet<String>(pInputLanguages);
    }

    public TranslationImportBean(
            final EscoToItmModelEntityTransformationOperations pEscoToItmModelEntityTransformationOperations,
            final EscoToItmTranslationTransformationOperations pEscoToItmModelTranslationTransformationOperations,
            final TemplateReadService pTemplateReadService, final UpdatePtNptToItmRdfService pUpdatePtNptToItmRdfService) {
        // The guard condition is true when the translation operations, the template service or the
        // update service is null.
        TenforceException.when(
                null == pEscoToItmModelTranslationTransformationOperations || null == pTemplateReadService
                        || null == pUpdatePtNptToItmRdfService);
        escoToItmModelTranslationTransformationOperations = pEscoToItmModelTranslationTransformationOperations;
        escoToItmModelEntityTransformationOperations = pEscoToItmModelEntityTransformationOperations;
        templateReadService = pTemplateReadService;
        updatePtNptToItmRdfService = pUpdatePtNptToItmRdfService;
    }

    private void checkConfiguration() {
        // At least one input source and the output path must be non-blank; when both sources are
        // set, getInputModel picks the spreadsheet.
        TenforceException.when(StringUtils.isBlank(inputEntityXls) && StringUtils.isBlank(inputEntityRdf));
        TenforceException.when(StringUtils.isBlank(itmOutputRdf));
    }

    @Override
    public void run() {
        checkConfiguration();

        final InputModel inputModel = getInputModel();
        if (null != inputModel) {
            processInputModel(inputModel, conceptType, new File(itmOutputRdf));
        }
    }

    /**
     * Chooses the source by priority: spreadsheet first, RDF file second, null when neither is
     * set. Nothing is read here; each branch returns a loader, so reading happens inside the try
     * block of processInputModel.
     */
    private InputModel getInputModel() {
        if (StringUtils.isNotBlank(inputEntityXls)) {
            if (inputLanguages.isEmpty()) {
                return new InputModel() {
                    @Override
                    public Model load() {
                        return templateReadService.transformTranslationTemplate(new File(inputEntityXls), sheetIndex);
                    }
                };
            }
            // With a language filter the sheet is transformed once per language and every result
            // is merged into one new model; for example the languages nl and fr give two transform
            // calls whose statements are unioned.
            return new InputModel() {
                @Override
                public Model load() {
                    final Model inputModel = ModelFactory.createDefaultModel();
                    for (final String language : inputLanguages) {
                        inputModel.add(templateReadService.transformTranslationTemplate(new File(inputEntityXls), sheetIndex, language));
                    }
                    return inputModel;
                }
            };
        }
        if (StringUtils.isNotBlank(inputEntityRdf)) {
            return new InputModel() {
                @Override
                public Model load() {
                    return JenaUtils.read(new File(inputEntityRdf));
                }
            };
        }
        return null;
    }

    /**
     * The loaded input model is closed after processing, also when processing throws.
     */
    private void processInputModel(final InputModel inputModel, final ConceptType conceptType, final File itmOutputRdf) {
        Model escoInputModel = null;
        try {
            escoInputModel = inputModel.load();
            processInputModel(escoInputModel, conceptType, itmOutputRdf);
        }
        finally {
            JenaUtils.closeQuietly(escoInputModel);
        }
    }

    private void processInputModel(final Model inputModel, final ConceptType conceptType, final File itmOutputRdf) {
        Model itmModel = null;
        try {
            // A fresh, empty output model is created for each run, so statements from an earlier
            // run cannot carry over.
            itmModel = ModelFactory.createDefaultModel();
            // The pair is ordered (input, output), so subclasses read getOne as input and getTwo
            // as output. The file is written only if addTranslations returns normally.
            addTranslations(new Pair<Model, Model>(inputModel, itmModel));
            JenaUtils.write(itmModel, itmOutputRdf);
        }
        finally {
            JenaUtils.closeQuietly(itmModel);
        }
    }

    protected abstract void addTranslations(final Pair<Model, Model> inputAndOutputModel);

    /**
     * Defers reading until the caller is inside a try/finally that owns the returned model.
     */
    private interface InputModel {
        Model load();
    }
}
