/*
 * Command-line entry point: takes the fully qualified name of a Spring configuration class as its
 * first argument, copies a classpath properties file into the system properties, starts a context
 * from that class, and runs the one TranslationImportBean it defines.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.io.ClassPathResource;

public class UpdatePtNptGenerationApp {
    private static final Logger log = LoggerFactory.getLogger(UpdatePtNptGenerationApp.class);

    private UpdatePtNptGenerationApp() {
        // Hide
    }

    public static void main(String[] args) throws IOException {
        // Without an argument nothing is loaded or run; the error is only logged.
        if (args.length == 0) {
            log.error("No configuration class specified to run.");
            return;
        }

        // Done before the context is created, so the properties are already visible as system
        // properties while beans are built.
        loadPropertiesAsSystemProperties();

        String className = args[0];
        Class<?> configClass = getConfigClass(className);
        try (AbstractApplicationContext applicationContext = setupApplicationContext(configClass)) {
            // Lookup by type fails if the configuration defines no bean of this type or more than
            // one; try-with-resources closes the context after run, also on failure.
            TranslationImportBean translationImportBean = applicationContext.getBean(TranslationImportBean.class);
            translationImportBean.run();
        }
    }

    private static Class<?> getConfigClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows the checked exception wrapped in an unchecked one.
            throw Throwables.propagate(e);
        }
    }

    private static void loadPropertiesAsSystemProperties() throws IOException {
        ClassPathResource resource = new ClassPathResource("eu/fentenex/tools/createPtNptActions.properties");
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
        AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(configClass);

        applicationContext.registerShutdownHook();
        applicationContext.start();

        return applicationContext;
    }
}
