/*
 * Spring configuration whose single bean exports the occupationGroup, occupationGroupIsco08 and
 * occupationGroupEnLiteral columns using occupationGroups.sparql, writing occupation_groups.csv
 * grouped on occupationGroup. Pass this class's fully qualified name as GenericCsvApplication's
 * first argument to run it.
 */
package eu.fentenex.operations.tools.genericCsv;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "eu.fentenex.operations.csv", "eu.fentenex.operations.query" })
public class OccupationGroupCsvConfiguration {

	@Bean
	public GenericCsvConfigurationBean application() {
		return new GenericCsvConfigurationBean() { {
			setToolName("Occupation Group CSV generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco_new_stable.rdf");
			setModelQuery("occupationGroups.sparql");
			setCsvFileName("occupation_groups.csv");
			setGroupingColumnNames("occupationGroup");
			setColumnNames("occupationGroup","occupationGroupIsco08", "occupationGroupEnLiteral");
		} };
	}

}
