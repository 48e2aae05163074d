/*
 * Runnable job that loads an RDF file into a fresh in-memory Jena model and passes it, with the
 * configured callback, to JenaTemplate. The name, file path and callback are set through the
 * setters before run is called; run validates them first, so nothing is read while the
 * configuration is incomplete.
 */
package eu.fentenex.operations.jena;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ModelCallback;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelOperations implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ModelOperations.class);

    /**
     * Used only in log output.
     */
    private String name;
    private String modelFile;
    private ModelCallback modelCallback;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelFile() {
        return modelFile;
    }

    public void setModelFile(String modelFile) {
        this.modelFile = modelFile;
    }

    public ModelCallback getModelCallback() {
        return modelCallback;
    }

    public void setModelCallback(ModelCallback modelCallback) {
        this.modelCallback = modelCallback;
    }

    @Override
    public void run() {
        checkBefore();

        log.info("Load model {}...", name);

        Model model = ModelFactory.createDefaultModel();
        JenaUtils.readInto(new File(modelFile), model);
        // Logs the statement count as read from the file.
        log.info("Model size at start: {}", model.size());

        JenaTemplate.execute(model, modelCallback, true);
    }

    private void checkBefore() {
        TenforceException.when(StringUtils.isBlank(modelFile), "model file must be specified");
        // Paths naming a directory or nothing on disk fail this check, as isFile is false for
        // both.
        TenforceException.when(!new File(modelFile).isFile(), "configured model file is not an existing file '{}'", modelFile);
        TenforceException.when(modelCallback == null, "modelCallback object not set");
    }
}
