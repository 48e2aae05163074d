/*
 * Spring configuration that exposes the operations helpers as beans and pulls in
 * UtilsServiceConfig alongside it. The injected LanguageService is passed only to the entity
 * transformation operations, while the other two beans use no-argument constructors. As @Bean
 * methods of a @Configuration class, each yields one shared singleton.
 */
package eu.fentenex.operations.mondeca;

import eu.fentenex.operations.utils.UtilsServiceConfig;
import eu.fentenex.utils.LanguageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Spring configuration class for services necessary for operations handling.
 */
@Configuration
@Import(UtilsServiceConfig.class)
public class ModelOperationsConfig {

	@Autowired
	private LanguageService languageService;

	@Bean
	public ModelOperations modelOperations() {
		return new ModelOperations();
	}

	@Bean
	public EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations() {
		return new EscoToItmModelEntityTransformationOperations(languageService);
	}

	@Bean
	public EscoToItmTranslationTransformationOperations escoToItmTranslationTransformationOperations() {
		return new EscoToItmTranslationTransformationOperations();
	}
}
