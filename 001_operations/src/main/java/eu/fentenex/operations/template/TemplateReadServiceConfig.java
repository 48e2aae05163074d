/*
 * Declares the Spring wiring for TemplateReadService. It imports the configurations that supply
 * the Velocity, language and country services, and injects them together with the template root
 * taken from the rdf.xml.template.root environment entry. It then hands all of them to a new
 * service through its setters.
 */
package eu.fentenex.operations.template;

import eu.fentenex.operations.utils.UtilsServiceConfig;
import eu.fentenex.operations.velocity.VelocityService;
import eu.fentenex.operations.velocity.VelocityServiceConfiguration;
import eu.fentenex.utils.CountryService;
import eu.fentenex.utils.LanguageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;

@Configuration
@Import({VelocityServiceConfiguration.class, UtilsServiceConfig.class})
public class TemplateReadServiceConfig {

  @Autowired
  private VelocityService velocityService;

  @Autowired
  private LanguageService languageService;

  @Autowired
  private CountryService countryService;

  @Value("#{environment['rdf.xml.template.root']}")
  private String rdfTemplatePath;

  // Lazy, so the service is built on first request; ignoreTargetLanguage is never set here and
  // stays false.
  @Bean
  @Lazy
  public TemplateReadService templateReadService() {
    TemplateReadService templateReadService = new TemplateReadService();
    templateReadService.setLanguageService(languageService);
    templateReadService.setCountryService(countryService);
    templateReadService.setVelocityService(velocityService);
    templateReadService.setRdfTemplatePath(rdfTemplatePath);
    return templateReadService;
  }

}
