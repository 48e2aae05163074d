/*
 * Spring configuration that supplies the Velocity service and the template root needed to build an
 * XmlWriter for a given Jena model.
 */
package eu.fentenex.operations.portal.xml;

import com.hp.hpl.jena.rdf.model.Model;

import eu.fentenex.operations.portal.velocity.VelocityModelTemplate;
import eu.fentenex.operations.velocity.VelocityService;
import eu.fentenex.operations.velocity.VelocityServiceConfiguration;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(VelocityServiceConfiguration.class)
public class XmlWriterConfiguration {

    /**
     * This value is prepended verbatim to each template name by XmlWriter.
     */
    @Value("#{environment['portal.download.xml.template.root']}")
    private String templateRoot;

    @Inject
    private VelocityService velocityService;

    /**
     * Not a bean method: each call wraps the given model in a new VelocityModelTemplate and
     * returns a new writer.
     */
    public XmlWriter getXmlWriter(Model model) {
        return new XmlWriter(new VelocityModelTemplate(velocityService, model), templateRoot);
    }
}
