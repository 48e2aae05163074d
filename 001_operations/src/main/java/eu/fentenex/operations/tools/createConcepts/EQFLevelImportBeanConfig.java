/*
 * Spring configuration whose bean skips the base class's path-driven flow, because run is
 * overridden to call execute directly. As a result no setters are needed and checkConfiguration
 * never runs. execute loads every RDF file whose name starts with EFQ- from a fixed directory into
 * one model. It passes that model with an empty output model to addEQFLevels, writes the result to
 * a fixed file and closes both models in finally.
 */
package eu.fentenex.operations.tools.createConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.core.util.Pair;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.ModelOperationsConfig;
import eu.fentenex.operations.template.TemplateReadService;
import eu.fentenex.operations.template.TemplateReadServiceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(value = {ModelOperationsConfig.class, TemplateReadServiceConfig.class})
public class EQFLevelImportBeanConfig {
    
    private static final Logger log = LoggerFactory.getLogger(EQFLevelImportBeanConfig.class);
    
    @Autowired
    private EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    @Autowired
    private TemplateReadService templateReadService;

    @Bean
    public AbstractEntityImportBean eqfLevelImportBean() {
        return new AbstractEntityImportBean(escoToItmModelEntityTransformationOperations, templateReadService) {
            @Override
            public void run() {
                execute();
            }

            @Override
            protected void processEntityModel(Pair<Model, Model> inputAndOutputModel) {
                throw new UnsupportedOperationException("not supported yet");
            }
        };
    }

    private void execute() {
        Model escoModel = null;
        Model itmModel = null;
        try {
            itmModel = ModelFactory.createDefaultModel();
            escoModel = loadEscoEqfLevels();
            
            // The output model comes first and the loaded input second.
            escoToItmModelEntityTransformationOperations.addEQFLevels(itmModel, escoModel);
            JenaUtils.write(itmModel, new File("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/eqf-level/eqflevel_import.rdf"));
        } finally {
            JenaUtils.closeQuietly(itmModel, escoModel);
        }
    }

    private Model loadEscoEqfLevels() {
        Model input = ModelFactory.createDefaultModel();

        // Files are merged into a single model in the order listFiles returns them, which the JDK
        // does not guarantee.
        for(File file : filesToLoad()) {
            log.info("load input file {}", file.getAbsolutePath());
            JenaUtils.readInto(file, input);
        }
        
        return  input;
    }

    private Collection<File> filesToLoad() {
        List<File> files = new ArrayList<>();

        for (File file : new File("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/eqf-level").listFiles()) {
            // Both the prefix and the suffix must match, case-sensitively, so EFQ-4.rdf is loaded
            // while level4.rdf or EFQ-4.RDF is skipped.
            if (file.getName().startsWith("EFQ-") && file.getName().endsWith(".rdf")) {
                files.add(file);
            }
        }

        return files;
    }

}
