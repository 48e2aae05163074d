/*
 * Helpers for starting annotation-configured Spring contexts from plain main methods. They load a
 * classpath properties file into the system properties, build and start a context from one
 * configuration class, and run a callback against that context before closing it.
 */
package eu.fentenex.operations.spring;

import com.tenforce.pattern.VoidFunction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.io.ClassPathResource;

public class SpringBootUtils {

  /**
   * Loaded entries overwrite system properties with the same key, so call this before
   * setupApplicationContext if the context must see them.
   */
  public static void loadPropertiesAsSystemPropertieFromClassPath(String location) throws IOException {
    ClassPathResource resource = new ClassPathResource(location);
    if (!resource.exists()) {
      throw new RuntimeException("Could not find '"+resource+"'.");
    }
    Properties properties = new Properties();
    try (InputStream inputStream = resource.getInputStream()) {
      properties.load(inputStream);
    }
    System.getProperties().putAll(properties);
  }

  private SpringBootUtils() {
  }

  public static AbstractApplicationContext setupApplicationContext(Class<?> configClass) {
    AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(configClass);
    applicationContext.registerShutdownHook();
    applicationContext.start();
    return applicationContext;
  }

  public static void run(Class<?> configClass, VoidFunction<ApplicationContext> runner) {
    // Try-with-resources closes the context even when the callback throws.
    try(AbstractApplicationContext applicationContext = setupApplicationContext(configClass)) {
      runner.apply(applicationContext);
    }
  }

}
