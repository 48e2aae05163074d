/*
 * Renders a classpath template into a string. One engine is configured and initialised at
 * construction, then each resolve call merges a template with a copy of the given parameters.
 */
package eu.fentenex.operations.velocity;

import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Merges Velocity templates read from the classpath with their parameters.
 */
public class VelocityService {

	private final VelocityEngine velocityEngine = new VelocityEngine();

	public VelocityService() {
		velocityEngine.setProperty(RuntimeConstants.RESOURCE_LOADER, "classpath");
		velocityEngine.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
		// NullLogChute drops Velocity's own log output.
		velocityEngine.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, "org.apache.velocity.runtime.log.NullLogChute");
		// Runs after the settings so the engine starts with the classpath loader.
		velocityEngine.init();
	}

	public String resolve(String templatePath) {
		return resolve(templatePath, Collections.<String, Object> emptyMap());
	}

	public String resolve(String templatePath, Map<String, Object> params) {
		StringWriter writer = new StringWriter();
		// VelocityContext stores variables in the map it is given. The copy keeps template #set
		// writes out of the caller's map and away from the immutable empty map.
		velocityEngine.mergeTemplate(templatePath, "UTF-8", new VelocityContext(new HashMap<String, Object>(params)), writer);
		return writer.toString();
	}
}
