/*
 * Spring configuration that provides the import bean for skills. The transformation operations and
 * the template reader come from the imported configs and are passed to an EntityImportBean
 * configured with the Skill concept type, a source workbook and an output RDF file. run converts
 * sheet 0 of that workbook into a model, lets addSkills fill the output model and writes it.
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
public class SkillImportBeanConfig {
    @Autowired
    private EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    @Autowired
    private TemplateReadService templateReadService;

    @Bean
    public AbstractEntityImportBean templateEntityImportBean() {
        return new EntityImportBean(escoToItmModelEntityTransformationOperations, templateReadService) { {
                // The constant alone selects addSkills, and swapping in another type changes the
                // add method called, except that Occupation and OccupationGroup throw at run time.
                setConceptType(ConceptType.Skill);
                setInputEntityXls("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/skill_pillar_phase3/20130925 tranversal skill competences skills level 4_TF.xls");
                setItmOutputRdf("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/skill_pillar_phase3/transversal_skills_phase3.rdf");
            }
        };
    }
}
