/*
 * Spring configuration that hands the generic CSV tool one settings bean. It runs
 * occupationIsco88Codes.sparql over an RDF model file and writes occupationIsco88Codes.csv with
 * the concept and iscoCode columns, grouped on iscoCode.
 */
package eu.fentenex.operations.tools.genericCsv;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages={"eu.fentenex.operations.csv", "eu.fentenex.operations.query"})
public class OccupationIsco88CodeCsvConfiguration {

    @Bean
    public GenericCsvConfigurationBean application() {
        // Double-brace initialisation creates an anonymous subclass whose instance initializer
        // runs the setters, so the bean is returned already filled.
        return new GenericCsvConfigurationBean() {{
                setToolName("occupation isco88 code CSV generator");
				setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco88_new_model.rdf");
                setModelQuery("occupationIsco88Codes.sparql");
                setCsvFileName("occupationIsco88Codes.csv");
                setGroupingColumnNames("iscoCode");
                setColumnNames("concept", "iscoCode");
            }};
    }
}
