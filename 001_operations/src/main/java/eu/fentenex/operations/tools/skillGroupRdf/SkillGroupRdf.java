/*
 * Builds a Jena model from every skill group in the skill-group file and writes it to the file
 * named by the skillgroup.rdffile system property. For each group, addSkillGroup adds a concept,
 * one preferred-term label for each language supported for the skill pillar, a relation node
 * linking the concept to each label, and a broader/narrower link to the parent when one is given.
 * Only English labels carry the description; the others get placeholder text and a translation
 * flag. The model is a field, so triples from an earlier run stay in it.
 */
package eu.fentenex.operations.tools.skillGroupRdf;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.Pillar;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.operations.ontology.MondecaType;
import eu.fentenex.operations.tools.skillGroup.SkillGroupBean;
import eu.fentenex.operations.tools.skillGroup.SkillGroupService;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Creates an RDF file for all SkillGroups known. Uses {@link SkillGroupService} for this.
 */
@Service
public class SkillGroupRdf implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(SkillGroupRdf.class);

    @Value("#{systemProperties['skillgroup.rdffile']}")
    private String skillGroupRdfFile;

    @Autowired
    private SkillGroupService skillGroupService;

    @Autowired
    private LanguageService languageService;

    /**
     * Filled by fillModel and written only after every group has been added.
     */
    private final Model model = ModelFactory.createDefaultModel();

    private static final String EMPTY_LABEL = "to be translated";

    /**
     * These prefixes only shorten how the t3 and esco namespaces appear in the written file.
     */
    public SkillGroupRdf() {
        model.setNsPrefix("t3", "http://www.mondeca.com/system/t3#");
        model.setNsPrefix("esco", "http://data.europa.eu/esco/model#");
    }

    @Override
    public void run() {
        log.info("Booting {}...", getToolName());
        try {
            fillModel();
            // Writing comes after filling, so if any line fails to parse, no file is written.
            JenaUtils.write(model, new File(skillGroupRdfFile));
        } finally {
            log.info("Done running {}.", getToolName());
        }
    }

    private void fillModel() {
        for (SkillGroupBean skillGroup : skillGroupService.getSkillGroups()) {
            addSkillGroup(skillGroup);
        }
    }

    /**
     * The label URIs built here and in createConceptLabelRelations come from the same getLabelUri
     * call with the same arguments, so each relation node points at a label that createLabels
     * added.
     */
    private void addSkillGroup(SkillGroupBean skillGroup) {
        createConcept(skillGroup);
        createLabels(skillGroup);
        createConceptLabelRelations(skillGroup);
        createParentConceptRelation(skillGroup);
    }

    private void createConceptLabelRelations(SkillGroupBean skillGroup) {
        for (Language lang : languageService.getSupportedLanguages(Pillar.skill)) {
            // The no-argument createResource makes a blank node, so each group gets a new
            // anonymous node per language; with three languages that is three nodes of three
            // triples each.
            Resource relationResource = ResourceFactory.createResource();
            model.add(relationResource, RDF.type, MondecaType.ConceptTerms);
            model.add(relationResource, MondecaProperty.t3_forConcept,
                    skillGroupService.getSkillGroupUri(skillGroup.getConceptId()));
            model.add(relationResource, MondecaProperty.t3_prefTerm,
                    skillGroupService.getLabelUri(skillGroup.getConceptId(), lang.getCode()));
        }
    }

    private void createConcept(SkillGroupBean skillGroup) {
        Resource conceptUri = skillGroupService.getSkillGroupUri(skillGroup.getConceptId());
        Resource skillGroupUri = ResourceFactory.createResource("http://ec.europa.eu/esco/model#SkillGroup");
        Resource conceptSchemeUri = ResourceFactory
                .createResource("http://ec.europa.eu/esco/ConceptScheme/ESCO_Skills");
        // The description is tagged as English, while the identifier is a plain literal such as
        // SG_A1.
        Literal descriptionLiteral = ResourceFactory.createLangLiteral(skillGroup.getDescription(), "en");
        Literal identifier = ResourceFactory.createPlainLiteral(skillGroupService.getSkillGroupId(skillGroup
                .getConceptId()));

        model.add(conceptUri, RDF.type, skillGroupUri);
        model.add(conceptUri, SkosProperty.dc_identifierP, identifier);
        model.add(conceptUri, MondecaProperty.t3_inGroup, conceptSchemeUri);

        // Preferred label is always the label.
        model.add(conceptUri, RDFS.label, descriptionLiteral);

        if (skillGroup.getParentConceptId() == null) {
            // nothing is added for top-level skill groups
        }

    }

    private void createLabels(SkillGroupBean skillGroup) {
        for (Language lang : languageService.getSupportedLanguages(Pillar.skill)) {
            createLabel(skillGroup, lang);
        }
    }

    private void createLabel(SkillGroupBean skillGroup, Language lang) {
        Resource languageResource = ResourceFactory.createResource(lang.getUri());
        Resource labelUri = skillGroupService.getLabelUri(skillGroup.getConceptId(), lang.getCode());
        // The language code is compared without regard to case, so both en and EN get the real
        // description. With codes en and de, the en label gets the description, and the de label
        // gets "to be translated" plus translationExpected "true".
        boolean tobetranslated = !StringUtils.equalsIgnoreCase(lang.getCode(), "en");
        Literal labelDescription = ResourceFactory.createPlainLiteral(tobetranslated ? EMPTY_LABEL : skillGroup
                .getDescription());

        model.add(labelUri, RDF.type, MondecaType.PreferredTerm);
        model.add(labelUri, MondecaProperty.t3_language, languageResource);
        model.add(labelUri, RDFS.label, labelDescription);

        if (tobetranslated) {
            model.add(labelUri, MondecaProperty.translationExpected,
                    ResourceFactory.createPlainLiteral("true"));
        }
    }

    private void createParentConceptRelation(SkillGroupBean skillGroup) {
        if (skillGroup.getParentConceptId() == null) {
            // okay no parent.
            return;
        }

        // The parent URI is passed first and the child URI second.
        new ModelOperations().createBroaderNarrowRelation(model, skillGroupService.getSkillGroupUri(
                skillGroup.getParentConceptId()).getURI(), skillGroupService.getSkillGroupUri(
                skillGroup.getConceptId()).getURI());

    }

    private String getToolName() {
        return "Converter for SkillGroup CSV to ITM RDF";
    }

}
