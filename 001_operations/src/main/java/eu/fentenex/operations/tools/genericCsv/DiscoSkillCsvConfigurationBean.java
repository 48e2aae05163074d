/*
 * Spring configuration whose single bean exports skills with their English literal using
 * discoSkillQuery.sparql. Calling setGroupingColumnNames with no arguments passes an empty array,
 * which replaces the default ArrayList with an empty fixed-size list.
 */
package eu.fentenex.operations.tools.genericCsv;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {
		"eu.fentenex.operations.csv",
		"eu.fentenex.operations.query" })
public class DiscoSkillCsvConfigurationBean {

	@Bean
	public GenericCsvConfigurationBean application() {
		return new GenericCsvConfigurationBean() { {
			setToolName("Disco Skill CSV generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_2.302.2.rdf");
			setModelQuery("discoSkillQuery.sparql");
			setCsvFileName("disco_skill.csv");
			setGroupingColumnNames();
			setColumnNames("skill", "skillEnLiteral");
		} };
	}

}
