/*
 * Spring configuration that imports the Velocity service setup and creates XML delta serializers,
 * reading the template root from the environment property delta.xml.template.root.
 */
package eu.fentenex.operations.delta;

import com.hp.hpl.jena.rdf.model.Model;

import eu.fentenex.operations.velocity.VelocityService;
import eu.fentenex.operations.velocity.VelocityServiceConfiguration;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@SuppressWarnings("SpringJavaAutowiringInspection")
@Configuration
@Import(VelocityServiceConfiguration.class)
public class DeltaXmlWriterConfiguration {

  @SuppressWarnings("SpringJavaAutowiringInspection")
  @Value("#{environment['delta.xml.template.root']}")
  private String templateRoot;

  @Inject
  private VelocityService velocityService;

  /**
   * Each call returns a new serializer bound to the injected Velocity service and the configured
   * root; construction fails if either one is null.
   */
  public DeltaToXmlSerializer getXmlWriter(Model jenaModel) {
    return new DeltaToXmlSerializer(velocityService, templateRoot);
  }
}
