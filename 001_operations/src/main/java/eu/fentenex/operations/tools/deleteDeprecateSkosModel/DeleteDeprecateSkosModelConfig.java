/*
 * Wires the SKOS delete/deprecate tool. It imports the request-generator and entity-model
 * configurations, reads the input and output model paths from system properties, and builds the
 * runnable that the main class fetches by the bean name "generateDeleteDeprecateSkosModel".
 */
package eu.fentenex.operations.tools.deleteDeprecateSkosModel;

import eu.fentenex.operations.entity.EntityModelService;
import eu.fentenex.operations.entity.EntityModelServiceConfig;
import eu.fentenex.operations.tools.deleteRdf.GenerateDeleteDeprecateBeans;
import eu.fentenex.operations.tools.deleteRdf.GenerateDeleteDeprecateBeansConfig;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({GenerateDeleteDeprecateBeansConfig.class, EntityModelServiceConfig.class})
public class DeleteDeprecateSkosModelConfig {
    // Resolved from JVM system properties, so these must be set before the context starts; an
    // unset key injects null, which the runnable's constructor rejects.
    @Value("#{systemProperties['model.inputFile']}")
    private String modelInputFile;
    @Value("#{systemProperties['model.outputFile']}")
    private String modelOutputFile;

    @Inject
    private GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans;

    @Inject
    private EntityModelService entityModelService;

    @Bean
    public GenerateDeleteDeprecateSkosModel generateDeleteDeprecateSkosModel() {
        return new GenerateDeleteDeprecateSkosModel(generateDeleteDeprecateBeans, entityModelService, modelInputFile, modelOutputFile);
    }
}
