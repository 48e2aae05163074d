/*
 * Registers one QueryBuilder bean built from the shared VelocityService and two environment
 * properties: query.template.path for the parameterised template and query.template.root for the
 * prefix of named templates.
 */
package eu.fentenex.operations.query;

import eu.fentenex.operations.velocity.VelocityService;
import eu.fentenex.operations.velocity.VelocityServiceConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(VelocityServiceConfiguration.class)
public class QueryBuilderConfiguration {

    @Autowired
    private VelocityService velocityService;

    @Value("#{environment['query.template.path']}")
    private String templateLocation;

    @Value("#{environment['query.template.root']}")
    private String templateRoot;

    @Bean
    public QueryBuilder queryBuilder() {
        // Missing or blank properties are not checked here; they reach the blank check in the
        // QueryBuilder constructor.
        return new QueryBuilder(velocityService, templateLocation, templateRoot);
    }
}
