/*
 * Command-line entry point that runs one import, taking as its first argument the fully qualified
 * name of a Spring configuration class. It first copies a classpath properties file into the JVM
 * system properties, so that beans resolving systemProperties can see those values. It then builds
 * a context from the named class, fetches its AbstractEntityImportBean by type and runs it on the
 * calling thread. Try-with-resources closes the context once run returns or throws.
 */
package eu.fentenex.operations.tools.createConcepts;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.io.ClassPathResource;

public class EntityImportApplication {
    
    private static final Logger log = LoggerFactory.getLogger(EntityImportApplication.class);
    
    private EntityImportApplication() {
    }
    
    public static void main(String[] args) throws IOException {
        // With no argument it logs the problem and returns without throwing.
        if(args.length == 0) {
            log.error("No configuration class specified to run.");
            return;
        }
        
        // This must happen before the context is created, because system-property expressions in
        // beans are resolved while the context is built.
        loadPropertiesAsSystemProperties();
        
        String className = args[0];
        Class<?> configClass = getConfigClass(className);
        try( AbstractApplicationContext applicationContext = setupApplicationContext(configClass); ) {
            // Lookup by type needs exactly one bean of this type in the context, and Spring's
            // getBean throws when there are none or several.
            AbstractEntityImportBean bean = applicationContext.getBean(AbstractEntityImportBean.class);
            bean.run();
        }
    }

    private static Class<?> getConfigClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Wraps the checked ClassNotFoundException in an unchecked exception, so an unknown
            // class name ends main with a runtime exception.
            throw Throwables.propagate(e);
        }
    }

    private static void loadPropertiesAsSystemProperties() throws IOException {
        ClassPathResource resource = new ClassPathResource("eu/fentenex/tools/entityImport.properties");
        if (!resource.exists()) {
            throw new RuntimeException("Could not find '" + resource + "'.");
        }
        Properties properties = new Properties();
        try (InputStream inputStream = resource.getInputStream()) {
            properties.load(inputStream);
        }
        // putAll overwrites any existing system property with the same key, including values
        // passed with -D on the command line.
        System.getProperties().putAll(properties);
    }

    /**
     * Creates and starts an application context based on the given configuration class.
     */
    private static AbstractApplicationContext setupApplicationContext(Class<?> configClass) {
        AbstractApplicationContext applicationContext = new AnnotationConfigApplicationContext(configClass);
        // The JVM hook closes the context on exit if it is still open, which covers paths that
        // leave the try block abnormally.
        applicationContext.registerShutdownHook();
        applicationContext.start();
        return applicationContext;
    }

}
