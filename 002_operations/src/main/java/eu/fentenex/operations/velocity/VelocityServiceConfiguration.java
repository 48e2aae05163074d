/*
 * Registers a VelocityService, built with its no-argument constructor, as a Spring bean that other
 * components can inject.
 */
package eu.fentenex.operations.velocity;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class VelocityServiceConfiguration {

	@Bean
	public VelocityService velocityService() {
		return new VelocityService();
	}
}
