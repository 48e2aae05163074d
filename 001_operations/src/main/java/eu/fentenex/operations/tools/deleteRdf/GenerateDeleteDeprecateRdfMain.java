/*
 * Entry point: loads this tool's classpath properties into system properties, starts the Spring
 * context from the deprecation RDF configuration and runs the "deleteRdf" bean.
 */
package eu.fentenex.operations.tools.deleteRdf;

import com.tenforce.pattern.VoidFunction;

import eu.fentenex.operations.spring.SpringBootUtils;

import java.io.IOException;

import org.springframework.context.ApplicationContext;

public class GenerateDeleteDeprecateRdfMain {

    public static void main(String[] args) throws IOException {
        SpringBootUtils.loadPropertiesAsSystemPropertieFromClassPath("eu/fentenex/tools/deleteRdf.properties");
        SpringBootUtils.run(GenerateDeleteDeprecateRdfConfig.class, new VoidFunction<ApplicationContext>() {
            @Override
            protected void run(ApplicationContext input) {
                ((Runnable) input.getBean("deleteRdf")).run();
            }
        });
    }

    /**
     * The private constructor stops instantiation; only the static main is used.
     */
    private GenerateDeleteDeprecateRdfMain() {

    }
}
