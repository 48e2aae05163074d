/*
 * Spring configuration for an import bean that reads an RDF file of countries and writes the
 * transformed country model to another RDF file. It subclasses AbstractEntityImportBean directly,
 * so no ConceptType is involved. Only the RDF input path is set, which sends run down the RDF
 * branch.
 */
package eu.fentenex.operations.tools.createConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.core.util.Pair;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.ModelOperationsConfig;
import eu.fentenex.operations.template.TemplateReadService;
import eu.fentenex.operations.template.TemplateReadServiceConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(value = {ModelOperationsConfig.class, TemplateReadServiceConfig.class})
public class CountryImportBeanConfig {
    
    @Autowired
    private EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    @Autowired
    private TemplateReadService templateReadService;

    @Bean
    public AbstractEntityImportBean templateEntityImportBean() {
        return new AbstractEntityImportBean(escoToItmModelEntityTransformationOperations, templateReadService) { {
                setInputEntityRdf("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/country/country.rdf");
                setItmOutputRdf("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/country/country_import.rdf");
            }

            @Override
            protected void processEntityModel(Pair<Model, Model> inputAndOutputModel) {
                // The pair is passed in reverse, with the output model (getTwo) first and the
                // input model (getOne) second, the same argument order the other add methods are
                // called with.
                escoToItmModelEntityTransformationOperations.addCountries(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
            }
        };
    }
}
