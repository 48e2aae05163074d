/*
 * Spring configuration that wires the import beans for the generation app, importing the
 * configurations that provide the transformation operations, the template reader and the language
 * service. It exposes one update service bean and one TranslationImportBean bean, newConceptTerms;
 * the other factory methods carry no Bean annotation, so the context does not create them, and
 * choosing another run means moving that annotation, since the app looks up exactly one
 * TranslationImportBean by type. Each import bean is an anonymous subclass whose initializer block
 * calls the setters right after the parent constructor.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import eu.fentenex.core.Pillar;
import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.mondeca.EscoToItmTranslationTransformationOperations;
import eu.fentenex.operations.mondeca.ModelOperationsConfig;
import eu.fentenex.operations.template.ConceptType;
import eu.fentenex.operations.template.TemplateReadService;
import eu.fentenex.operations.template.TemplateReadServiceConfig;
import eu.fentenex.operations.utils.UtilsServiceConfig;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ ModelOperationsConfig.class, TemplateReadServiceConfig.class, UtilsServiceConfig.class })
public class TranslationImportBeanConfig {

    @Autowired
    private EscoToItmTranslationTransformationOperations escoToItmTranslationTransformationOperations;

    @Autowired
    private EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations;
    
    @Autowired
    private TemplateReadService templateReadService;

    @Autowired
    private LanguageService languageService;

    // When null, the update service starts without an existing export, so no input label is
    // treated as already present.
    private String escoRdf;

    @Bean
    public UpdatePtNptToItmRdfService updatePtNptToItmRdfService() {
        // Because Spring proxies Configuration classes, the call from newConceptTerms gets the
        // container's singleton rather than a new service.
        return escoRdf != null ? new UpdatePtNptToItmRdfService(languageService, new File(escoRdf)) : new UpdatePtNptToItmRdfService(languageService);
    }

    /**
     * Use this to configure.
     * 
     * @return translation import bean for configuration
     */
    public TranslationImportBean translationImportBean() {
        // Every setting here is null or zero, so these values must be replaced before run is
        // called, as the configuration check needs an input and an output path.
        return new UpdatePtAddNptImportBean(escoToItmModelEntityTransformationOperations, escoToItmTranslationTransformationOperations, templateReadService, updatePtNptToItmRdfService()) {
            {
                setConceptType(null);
                setInputEntityXls(null);
                setSheetIndex(0);
                setItmOutputRdf(null);
            }
        };
    }

    /**
     * @return disco skill translations bean
     */
    public TranslationImportBean discoSkillTranslations() {
        // Changes a flag on the shared template service itself, so it also affects every other
        // bean that uses that service after this method runs.
        templateReadService.setIgnoreTargetLanguage(true);
        
        return new UpdatePtAddNptImportBean(escoToItmModelEntityTransformationOperations, escoToItmTranslationTransformationOperations, templateReadService, updatePtNptToItmRdfService()) {
            {
                setConceptType(ConceptType.Skill);
                setInputEntityXls("C:/workspaces/esco/code-base/esco-v1-codebase/esco/work/phase4/disco_skill_translations/esco-v0_upgrade_3.610_disco_translations_nl.xls");
                setSheetIndex(0);
                // Restricts reading to the skill pillar's supported languages minus English,
                // giving one transform call per remaining language.
                setInputLanguages(getLanguages(Pillar.skill, Collections.singletonList("en")));
                setItmOutputRdf("C:/workspaces/esco/code-base/esco-v1-codebase/esco/work/phase4/disco_skill_translations/disco_translations_p4.rdf");
            }
        };
    }

    /**
     * @return awarding body label corrections bean
     */
    public TranslationImportBean awardingBodyCorrections() {
        return new UpdatePtAddNptImportBean(escoToItmModelEntityTransformationOperations, escoToItmTranslationTransformationOperations, templateReadService, updatePtNptToItmRdfService()) {
            {
                setConceptType(ConceptType.AwardingBody);
                setInputEntityXls("C:/workspaces/esco/code-base/esco-v1-codebase/esco/work/phase4/awardingbody_label_corrections/esco-v0_upgrade_3.610_ab_label_corrections.xls");
                setSheetIndex(0);
                setItmOutputRdf("C:/workspaces/esco/code-base/esco-v1-codebase/esco/work/phase4/awardingbody_label_corrections/ab_label_corrections.rdf");
            }
        };
    }
    
    @Bean
    public TranslationImportBean newConceptTerms() {
        return new ConceptTermImportBean(escoToItmModelEntityTransformationOperations, escoToItmTranslationTransformationOperations, templateReadService, updatePtNptToItmRdfService()) {
            {
                setSheetIndex(0);
                setInputEntityXls("C:/workspaces/esco/data/esco-data-v0/work/translations_no_is_hr/esco-v0_translations_S_is_FINAL.xls");
                setItmOutputRdf("C:/workspaces/esco/data/esco-data-v0/work/translations_no_is_hr/itm_new_conceptterms_S_is.rdf");
                setEscoOutputRdf("C:/workspaces/esco/data/esco-data-v0/work/translations_no_is_hr/esco_new_conceptlabels_S_is.rdf");
            }
        };
    }

    // Returns the codes of the pillar's supported languages without the excluded ones; for example
    // supported en, nl, fr minus en gives nl and fr, in no fixed order.
    private Collection<String> getLanguages(final Pillar pillar, final Collection<String> languagesToExclude) {
        final Collection<String> languages = new HashSet<String>();
        for (final Language language : languageService.getSupportedLanguages(pillar)) {
            languages.add(language.getCode());
        }
        languages.removeAll(languagesToExclude);
        return languages;
    }
}
