/*
 * Registers a single EntityModelService instance as a Spring bean so it can be injected.
 */
package eu.fentenex.operations.entity;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class EntityModelServiceConfig {

    @Bean
    public EntityModelService entityModelService() {
        return new EntityModelService();
    }
}
