/*
 * Spring configuration whose single bean exports concept URIs paired with legacy URIs through
 * legacyUri.sparql, writing legacyUris.csv grouped on legacyUri. Pass this class's fully qualified
 * name as the first argument of GenericCsvApplication to run it.
 */
package eu.fentenex.operations.tools.genericCsv;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "eu.fentenex.operations.csv", "eu.fentenex.operations.query" })
public class LegacyUriCsvConfiguration {

   @Bean
   public GenericCsvConfigurationBean application() {
      return new GenericCsvConfigurationBean() {
         {
            setToolName("legacy URI CSV generator");
            setModelFile(
                  "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0.2-withlegacyuri.rdf");
            setModelQuery("legacyUri.sparql");
            setCsvFileName("legacyUris.csv");
            setGroupingColumnNames("legacyUri");
            setColumnNames("conceptUri", "legacyUri");
         }
      };
   }
}
