/*
 * Runs one Runnable bean chosen by name on the command line. The first argument picks both a
 * properties file and a Spring XML context under eu/fentenex/tools on the classpath. The
 * properties are copied into the system properties before the context is built. The bean is then
 * fetched and run on the calling thread, and the context is closed whether or not run throws.
 */
package eu.fentenex.operations.spring;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

public class SpringBeanRunner {

  private static final Logger log = LoggerFactory.getLogger(SpringBeanRunner.class);

  public static void main(String[] args) throws IOException {

    // With no arguments it logs an error and returns without touching the classpath; any argument
    // after the first is ignored.
    if (args.length == 0) {
      log.error("No bean name specified to run.");
      return;
    }

    String beanName = args[0];
    // Example: bean name importer reads eu/fentenex/tools/importer.properties first, then builds
    // the context from eu/fentenex/tools/importer.xml.
    loadPropertiesAsSystemProperties(beanName);

    ClassPathXmlApplicationContext applicationContext = setup(beanName);

    log.info("registered beans: {}", StringUtils.join(applicationContext.getBeanDefinitionNames()));
    // The bean must implement Runnable, otherwise the cast throws ClassCastException and only the
    // finally block runs.
    try {
      ((Runnable) applicationContext.getBean(beanName)).run();
    } finally {
      applicationContext.close();
    }
  }

  private static void loadPropertiesAsSystemProperties(String beanName) throws IOException {
    ClassPathResource resource = new ClassPathResource("eu/fentenex/tools/" + beanName + ".properties");
    if (!resource.exists()) {
      throw new RuntimeException("Could not find '"+resource+"'.");
    }
    Properties properties = new Properties();
    try (InputStream inputStream = resource.getInputStream()) {
      properties.load(inputStream);
    }
    System.getProperties().putAll(properties);
  }

  private static ClassPathXmlApplicationContext setup(String beanName) {
    ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("eu/fentenex/tools/" + beanName + ".xml");
    applicationContext.registerShutdownHook();
    applicationContext.start();
    return applicationContext;
  }

  private SpringBeanRunner() {
  }

}
