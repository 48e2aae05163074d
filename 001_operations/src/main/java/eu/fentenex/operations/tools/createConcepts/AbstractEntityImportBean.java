/*
 * Base for one-shot imports that turn an input entity source into an output RDF model written to
 * disk. Paths are set through setters before run, which validates them first and then prefers the
 * spreadsheet path over the RDF path when both are set. Each branch builds an input model and an
 * empty output model, then hands both to processEntityModel as a pair for the subclass to fill. It
 * then writes the output and closes both models in finally. Subclasses supply only the
 * transformation step.
 */
package eu.fentenex.operations.tools.createConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.core.util.Pair;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.template.TemplateReadService;

import java.io.File;

import static org.apache.commons.lang.StringUtils.isBlank;
import static org.apache.commons.lang.StringUtils.isNotBlank;

public abstract class AbstractEntityImportBean implements Runnable {
    
    private String inputEntityXls;
    /**
     * Read only by the spreadsheet branch, and it stays 0 when never set.
     */
    private int sheetIndex;
    private String inputEntityRdf;
    private String itmOutputRdf;
    
    protected final EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    protected final TemplateReadService templateReadService;
    
    public void setInputEntityXls(String inputEntityXls) {
        this.inputEntityXls = inputEntityXls;
    }
    
    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
    
    public void setInputEntityRdf(String inputEntityRdf) {
        this.inputEntityRdf = inputEntityRdf;
    }
    
    public void setItmOutputRdf(String itmOutputRdf) {
        this.itmOutputRdf = itmOutputRdf;
    }

    public AbstractEntityImportBean(EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations, TemplateReadService templateReadService) {
        // The collaborators are checked at construction, before any setter runs, so subclasses and
        // their initializers can use both fields without null checks.
        TenforceException.when(escoToItmModelEntityTransformationOperations == null || templateReadService == null);
        this.escoToItmModelEntityTransformationOperations = escoToItmModelEntityTransformationOperations;
        this.templateReadService = templateReadService;
    }
    
    @Override
    public void run() {
        // Validation runs before any file is opened, and subclasses may override
        // checkConfiguration to add their own checks.
        checkConfiguration();
        
        // Spreadsheet input takes precedence, so when both inputs are set the RDF path is ignored.
        if(isNotBlank(inputEntityXls)) {
            processXlsImport(new File(inputEntityXls), sheetIndex, new File(itmOutputRdf));
        } else if(isNotBlank(inputEntityRdf)) {
            processRdfImport(new File(inputEntityRdf), new File(itmOutputRdf)); 
        }
    }
    
    protected void checkConfiguration() {
        // At least one input and the output path must be non-blank, and isBlank counts null, empty
        // and whitespace-only strings as blank.
        TenforceException.when(isBlank(inputEntityXls) && isBlank(inputEntityRdf));
        TenforceException.when(isBlank(itmOutputRdf));
    }
    
    private void processXlsImport(File inputEntityXls, int sheetIndex, File itmOutputRdf) {
        Model escoModel = null;
        Model itmModel = null;

        try {
            // The output model is created before the input is read, so it still gets closed in
            // finally if reading fails.
            itmModel = ModelFactory.createDefaultModel();
            escoModel = templateReadService.transformEntityTemplate(inputEntityXls, sheetIndex);
            processEntityModel(new Pair<Model, Model>(escoModel, itmModel));
            JenaUtils.write(itmModel, itmOutputRdf);
        } finally {
            JenaUtils.closeQuietly(itmModel, escoModel);
        }
    }

    private void processRdfImport(File inputEntityRdf, File itmOutputRdf) {
        Model escoModel = null;
        Model itmModel = null;

        try {
            itmModel = ModelFactory.createDefaultModel();

            escoModel = JenaUtils.read(inputEntityRdf);
            processEntityModel(new Pair<Model, Model>(escoModel, itmModel));
            JenaUtils.write(itmModel, itmOutputRdf);
        } finally {
            JenaUtils.closeQuietly(itmModel, escoModel);
        }
    }

    /**
     * The pair carries the input model as getOne and the empty output model as getTwo, and
     * implementations add triples to the second, which the caller then writes.
     */
    protected abstract void processEntityModel(Pair<Model, Model> inputAndOutputModel);

}
