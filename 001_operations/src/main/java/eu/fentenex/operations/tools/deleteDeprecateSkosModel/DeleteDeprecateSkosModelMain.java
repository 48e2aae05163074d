/*
 * Entry point: copies a classpath properties file into system properties, then starts the Spring
 * context from the SKOS configuration and runs the runnable bean it defines.
 */
package eu.fentenex.operations.tools.deleteDeprecateSkosModel;

import com.tenforce.pattern.VoidFunction;

import eu.fentenex.operations.spring.SpringBootUtils;

import java.io.IOException;

import org.springframework.context.ApplicationContext;

public class DeleteDeprecateSkosModelMain {

    public static void main(String[] args) throws IOException {

        // Must come before the context starts, because the configuration reads its file paths from
        // system properties at injection time.
        SpringBootUtils.loadPropertiesAsSystemPropertieFromClassPath("eu/fentenex/tools/deleteDeprecateSkosModel.properties");
        SpringBootUtils.run(DeleteDeprecateSkosModelConfig.class, new VoidFunction<ApplicationContext>() {
            @Override
            protected void run(ApplicationContext input) {
                ((Runnable) input.getBean("generateDeleteDeprecateSkosModel")).run();
            }
        });
    }

    private DeleteDeprecateSkosModelMain() {

    }
}
