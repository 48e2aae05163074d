/*
 * Command-line entry point: loads the tool's properties, starts the Spring context from
 * RenamePTsSkosModelConfig and runs the renamePTsSkosModel bean once.
 */
package eu.fentenex.operations.tools.renamePTsSkosModel;

import com.tenforce.pattern.VoidFunction;

import eu.fentenex.operations.spring.SpringBootUtils;

import java.io.IOException;

import org.springframework.context.ApplicationContext;

public class RenamePTsSkosModelMain {

	public static void main(String[] args) throws IOException {
		// This must come before SpringBootUtils.run, because the config reads its @Value fields
		// from systemProperties when the context is built.
		SpringBootUtils.loadPropertiesAsSystemPropertieFromClassPath("eu/fentenex/tools/renamePTsSkosModel.properties");

		SpringBootUtils.run(RenamePTsSkosModelConfig.class, new VoidFunction<ApplicationContext>() {
			@Override
			protected void run(ApplicationContext input) {
				((Runnable) input.getBean("renamePTsSkosModel")).run();
			}
		});
	}

	private RenamePTsSkosModelMain() {
		super();
	}

}
