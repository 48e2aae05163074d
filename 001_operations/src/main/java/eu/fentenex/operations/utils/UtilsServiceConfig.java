/*
 * Spring configuration that registers the language and country service beans.
 */
package eu.fentenex.operations.utils;

import eu.fentenex.utils.CountryService;
import eu.fentenex.utils.LanguageService;
import eu.fentenex.utils.LanguageServiceStub;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UtilsServiceConfig {

	@Bean
	public LanguageService languageService() {
		return new LanguageServiceStub();
	}
	
	@Bean
	public CountryService countryService() {
		// The stub reads its spreadsheet in its constructor, so this happens when the bean is
		// created.
		return new CountryServiceStub();
	}
}
