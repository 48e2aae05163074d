/*
 * Spring configuration that wires an EntityImportBean for awarding bodies. The imported configs
 * provide the transformation operations and the template reader, which are injected here and
 * passed to the bean. An instance initializer sets the concept type, the source spreadsheet and
 * the output file, and because only the spreadsheet input is set, run takes the spreadsheet branch
 * with sheetIndex left at 0.
 */
package eu.fentenex.operations.tools.createConcepts;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.ModelOperationsConfig;
import eu.fentenex.operations.template.ConceptType;
import eu.fentenex.operations.template.TemplateReadService;
import eu.fentenex.operations.template.TemplateReadServiceConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(value = {ModelOperationsConfig.class, TemplateReadServiceConfig.class})
public class AwardingBodyImportBeanConfig {
    @Autowired
    private EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    @Autowired
    private TemplateReadService templateReadService;

    @Bean
    public AbstractEntityImportBean templateEntityImportBean() {
        // The double braces create an anonymous subclass whose initializer calls the setters right
        // after the constructor has checked the collaborators.
        return new EntityImportBean(escoToItmModelEntityTransformationOperations, templateReadService) { {
                setConceptType(ConceptType.AwardingBody);
                setInputEntityXls("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/qualification_pillar_phase_3/Entities FINAL_awarding body_welding_TF.xls");
                setItmOutputRdf("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/qualification_pillar_phase_3/awardingbodies_phase3.rdf");
            }
        };
    }
}
