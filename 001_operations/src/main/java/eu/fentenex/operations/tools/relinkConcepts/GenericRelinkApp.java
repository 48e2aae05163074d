/*
 * Command-line entry point that runs one relink job. The first argument names a Spring
 * configuration class, which must provide a RelinkConceptScriptBean. The entries of
 * relink.properties on the classpath are copied into the system properties before the context is
 * built. The bean's run is then invoked, and the context is closed whether or not the run fails.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.io.ClassPathResource;

public class GenericRelinkApp {
    private static final Logger log = LoggerFactory.getLogger(GenericRelinkApp.class);

    private GenericRelinkApp() {
        // nothing to do
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            log.error("No configuration class specified to run.");
            return;
        }
        // Loaded before the context starts so that the configuration class can already see these
        // values as system properties.
        loadPropertiesAsSystemProperties();
        String className = args[0];
        Class<?> configClass = getConfigClass(className);
        AbstractApplicationContext applicationContext = setupApplicationContext(configClass);
        Throwable e = null;
        try {
            RelinkConceptScriptBean relinkConceptScriptBean = applicationContext.getBean(RelinkConceptScriptBean.class);
            relinkConceptScriptBean.run();
        } catch (Throwable t) { // NOSONAR
            e = t;
            throw t; // NOSONAR
        } finally {
            if (applicationContext != null) {
                if (e != null) {
                    try {
                        applicationContext.close();
                    } catch (Throwable suppressed) { // NOSONAR
                        e.addSuppressed(suppressed);
                    }
                } else {
                    applicationContext.close();
                }
            }
        }
    }

    private static Class<?> getConfigClass(String className) {
        Class<?> configClass;
        try {
            configClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception in an unchecked one, so an unknown class name ends the
            // run with an exception.
            throw Throwables.propagate(e);
        }
        return configClass;
    }

    private static void loadPropertiesAsSystemProperties() throws IOException {
        ClassPathResource resource = new ClassPathResource("eu/fentenex/tools/relink.properties");
        if (!resource.exists()) {
            throw new RuntimeException("Could not find '" + resource + "'.");
        }
        Properties properties = new Properties();
        try (InputStream inputStream = resource.getInputStream()) {
            properties.load(inputStream);
        }
        System.getProperties().putAll(properties);
    }

    private static AbstractApplicationContext setupApplicationContext(Class<?> configClass) {
        AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(
                new Class[] { configClass });
        // The hook closes the context at JVM shutdown if the run has not closed it already.
        applicationContext.registerShutdownHook();
        applicationContext.start();
        return applicationContext;
    }
}
