/*
 * Wires the deprecation RDF tool from the shared request generator, the model operations
 * configuration and the "output.file" system property, under the bean name "deleteRdf" that the
 * main class looks up.
 */
package eu.fentenex.operations.tools.deleteRdf;

import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.mondeca.ModelOperationsConfig;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ GenerateDeleteDeprecateBeansConfig.class, ModelOperationsConfig.class })
public class GenerateDeleteDeprecateRdfConfig {

    @Value("#{systemProperties['output.file']}")
    private String outputFile;

    @Inject
    private ModelOperations modelOperations;

    @Inject
    private GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans;

    @Bean
    public GenerateDeleteDeprecateRdf deleteRdf() {
        return new GenerateDeleteDeprecateRdf(outputFile, generateDeleteDeprecateBeans, modelOperations);
    }
}
