/*
 * Spring configuration whose single bean runs occupationSkillNPTs.sparql and writes the concept,
 * altLabel and literalForm columns to npt_terms_en.csv, grouped on concept. No column carries a
 * transformer and no initial bindings are set, so run passes null bindings to the command.
 */
package eu.fentenex.operations.tools.genericCsv;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "eu.fentenex.operations.csv", "eu.fentenex.operations.query" })
public class NptCsvConfiguration {

   @Bean
   public GenericCsvConfigurationBean application() {
      return new GenericCsvConfigurationBean() {
         {
            setToolName("NPT CSV generator");
            setModelFile(
                  "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco_v0_upgrade_2.231.1.rdf");
            setModelQuery("occupationSkillNPTs.sparql");
            setCsvFileName("npt_terms_en.csv");
            setGroupingColumnNames("concept");
            setColumnNames("concept", "altLabel", "literalForm");
         }
      };
   }
}
