/*
 * Copies ESCO entities from one Jena model into a second, ITM-shaped model by adding new triples
 * to that target model. Each public add method selects one kind of entity from the ESCO model and,
 * for each entity, creates a target resource through createEntity. It then fills that resource
 * with copied custom properties, rdfs:label literals, ConceptTerms relations that link preferred
 * and non-preferred term nodes, and language-tagged notes. Countries, EQF levels and plain SKOS
 * concepts keep their ESCO URI. Skills, skill groups, qualifications, qualification groups and
 * awarding bodies become fresh anonymous resources. Labels, terms and notes are produced once per
 * language that the language service returns for Pillar.occupation.
 */
package eu.fentenex.operations.mondeca;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.tenforce.exception.TenforceException;

import eu.fentenex.core.Pillar;
import eu.fentenex.core.ontology.EscoIndividual;
import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.core.ontology.SkosType;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.operations.ontology.MondecaType;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EscoToItmModelEntityTransformationOperations {

  private static final Logger log = LoggerFactory.getLogger(EscoToItmModelEntityTransformationOperations.class);

  /**
   * Used both as the label text when a preferred label is missing and as the marker createPt
   * compares against to add translationExpected, so changing it changes both.
   */
  private static final String TO_BE_TRANSLATED_PLACEHOLDER = "to be translated";

  /**
   * Resolves language codes to Language objects and supplies the list of languages that every
   * label, term and note loop iterates over.
   */
  private final LanguageService languageService;

  public EscoToItmModelEntityTransformationOperations(LanguageService languageService) {
    this.languageService = languageService;
  }

  public void addCountries(Model itmModel, Model escoModel) {
    log.info("Add countries...");
    List<Resource> countries = escoModel.listSubjectsWithProperty(RDF.type, EscoType.countryR).toList();
    log.info("{} countries found", countries.size());
    for (Resource country : countries) {
      addCountry(itmModel, escoModel, country);
    }
    log.info("{} countries added", countries.size());
  }

  public void addEQFLevels(Model itmModel, Model escoModel) {
    log.info("Add eqflevels...");
    List<Resource> eqflevels = escoModel.listSubjectsWithProperty(RDF.type, EscoType.eqfLevelR).toList();
    log.info("{} eqflevels found", eqflevels.size());
    for (Resource eqflevel : eqflevels) {
      addEQFLevel(itmModel, escoModel, eqflevel);
    }
    log.info("{} eqflevels added", eqflevels.size());
  }

  public void addSkills(Model itmModel, Model escoModel) {
    log.info("Add skills...");
    List<Resource> skills = loadMembers(escoModel, Pillar.skill);
    log.info("{} skills found", skills.size());
    for (Resource skill : skills) {
      addSkill(itmModel, escoModel, skill);
    }
    log.info("{} skills added", skills.size());
  }

  public void addSkillGroups(Model itmModel, Model escoModel) {
    log.info("Add skillgroups...");
    List<Resource> skillGroups = loadGroups(escoModel, Pillar.skill);
    log.info("{} skillgroups found", skillGroups.size());
    for (Resource skillGroup : skillGroups) {
      addSkillGroup(itmModel, escoModel, skillGroup);
    }
    log.info("{} skillgroups added", skillGroups.size());
  }

  public void addQualifications(Model itmModel, Model escoModel) {
    log.info("Add qualifications...");
    List<Resource> qualifications = loadMembers(escoModel, Pillar.qualification);
    log.info("{} qualifications found", qualifications.size());
    for (Resource qualification : qualifications) {
      addQualification(itmModel, escoModel, qualification);
    }
    log.info("{} qualifications added", qualifications.size());
  }

  public void addQualificationGroups(Model itmModel, Model escoModel) {
    log.info("Add qualificationGroups...");
    List<Resource> qualificationGroups = loadGroups(escoModel, Pillar.qualification);
    log.info("{} qualificationGroups found", qualificationGroups.size());
    for (Resource qualificationGroup : qualificationGroups) {
      addQualificationGroup(itmModel, escoModel, qualificationGroup);
    }
    log.info("{} qualificationGroups added", qualificationGroups.size());
  }

  /**
   * Unlike the other public add methods, this one creates untyped entities that carry no group,
   * reference language or custom properties, and it logs no final count.
   */
  public void addConceptTerms(Model itmModel, Model escoModel) {
    log.info("Add concept terms...");
    List<Resource> concepts = loadConcepts(escoModel);
    log.info("{} concepts found", concepts.size());
    for (Resource concept : concepts) {
      addConceptTerms(itmModel, escoModel, concept);
    }
  }

  /**
   * Jena's SimpleSelector first matches the subject, predicate and object, then calls selects. The
   * result is therefore only subjects typed with the pillar's type that also carry the member
   * concept type.
   */
  private List<Resource> loadMembers(Model escoModel, final Pillar pillar) {
    Model model = escoModel.query(new SimpleSelector(null, RDF.type, ResourceFactory.createResource(pillar.getType())) {
      @Override
      public boolean selects(Statement s) {
        return s.getSubject().hasProperty(RDF.type, EscoType.memberConceptR);
      }
    });
    // listSubjects on the queried sub-model yields each subject once, even when a resource has
    // several matching type statements.
    return model.listSubjects().toList();
  }

  /**
   * Returns every resource typed skos:Concept, with no pillar or member/group filter.
   */
  private List<Resource> loadConcepts(Model escoModel) {
    Model model = escoModel.query(new SimpleSelector(null, RDF.type, SkosType.conceptR));
    return model.listSubjects().toList();
  }

  /**
   * Same two-type filter as loadMembers, except it requires the group concept type instead of the
   * member concept type.
   */
  private List<Resource> loadGroups(Model escoModel, final Pillar pillar) {
    Model model = escoModel.query(new SimpleSelector(null, RDF.type, ResourceFactory.createResource(pillar.getType())) {
      @Override
      public boolean selects(Statement s) {
        return s.getSubject().hasProperty(RDF.type, EscoType.groupConceptR);
      }
    });
    return model.listSubjects().toList();
  }

  public void addAwardingBodies(Model itmModel, Model escoModel) {
    log.info("Add awardingBodies...");
    List<Resource> awardingBodies = escoModel.listSubjectsWithProperty(RDF.type, EscoType.awardingBodyR).toList();
    log.info("{} awardingBodies found", awardingBodies.size());
    for (Resource ab : awardingBodies) {
      addAwardingBody(itmModel, escoModel, ab);
    }
    log.info("{} awardingBodies added", awardingBodies.size());
  }

  /**
   * Countries keep their ESCO URI, so target triples attach to the same resource. Labels and terms
   * are copied only in languages where a real preferred label exists.
   */
  private void addCountry(Model itmModel, Model escoModel, Resource country) {
    Resource itmEntity = createEntity(itmModel, EscoType.countryR, null, country.getURI(), null);
    addCustomProperties(itmModel, itmEntity, country);

    addLabels(itmModel, itmEntity, escoModel, country, false);
    addTerms(itmModel, itmEntity, escoModel, country, false);
  }

  private void addEQFLevel(Model itmModel, Model escoModel, Resource eqfLevel) {
    Resource itmEntity = createEntity(itmModel, EscoType.eqfLevelR, null, eqfLevel.getURI(), null);
    addEQFNotation(itmModel, itmEntity, eqfLevel);
    addCustomProperties(itmModel, itmEntity, eqfLevel);

    addLabels(itmModel, itmEntity, escoModel, eqfLevel, false);
    addTerms(itmModel, itmEntity, escoModel, eqfLevel, false);
  }

  /**
   * Passing a null URI makes createEntity mint a new anonymous resource. Calling this twice for
   * the same skill therefore yields two separate target entities.
   */
  private void addSkill(Model itmModel, Model escoModel, Resource skill) {
    Resource itmEntity = createEntity(itmModel, EscoType.skillR, EscoIndividual.conceptSchemeSkillsR, null,
        getReferenceLanguage(escoModel, skill));
    addCustomProperties(itmModel, itmEntity, skill);

    addLabels(itmModel, itmEntity, escoModel, skill, true);
    addTerms(itmModel, itmEntity, escoModel, skill, true);
    addNotes(itmModel, itmEntity, escoModel, skill);
  }

  /**
   * No placeholder labels are created here (false), so languages without a prefLabel produce no
   * rdfs:label and no preferred term.
   */
  private void addConceptTerms(Model itmModel, Model escoModel, Resource concept) {
    Resource itmEntity = createEntity(itmModel, null, null, concept.getURI(), null);
    addLabels(itmModel, itmEntity, escoModel, concept, false);
    addTerms(itmModel, itmEntity, escoModel, concept, false);
    addNotes(itmModel, itmEntity, escoModel, concept);
  }

  private void addSkillGroup(Model itmModel, Model escoModel, Resource skillGroup) {
    Resource itmEntity = createEntity(itmModel, MondecaType.SkillGroupR, EscoIndividual.conceptSchemeSkillsR, null,
        getReferenceLanguage(escoModel, skillGroup));
    addCustomProperties(itmModel, itmEntity, skillGroup);

    addLabels(itmModel, itmEntity, escoModel, skillGroup, true);
    addTerms(itmModel, itmEntity, escoModel, skillGroup, true);
    addNotes(itmModel, itmEntity, escoModel, skillGroup);
  }

  private void addQualification(Model itmModel, Model escoModel, Resource qualification) {
    Resource itmEntity = createEntity(itmModel, EscoType.qualificationR, EscoIndividual.conceptSchemeQualificationsR,
        null, getReferenceLanguage(escoModel, qualification));
    addCustomProperties(itmModel, itmEntity, qualification);

    addLabels(itmModel, itmEntity, escoModel, qualification, true);
    addTerms(itmModel, itmEntity, escoModel, qualification, true);
    addNotes(itmModel, itmEntity, escoModel, qualification);
  }

  private void addQualificationGroup(Model itmModel, Model escoModel, Resource qualificationGroup) {
    Resource itmEntity = createEntity(itmModel, MondecaType.QualificationGroupR,
        EscoIndividual.conceptSchemeQualificationsR, null, getReferenceLanguage(escoModel, qualificationGroup));
    addCustomProperties(itmModel, itmEntity, qualificationGroup);

    addLabels(itmModel, itmEntity, escoModel, qualificationGroup, true);
    addTerms(itmModel, itmEntity, escoModel, qualificationGroup, true);
    addNotes(itmModel, itmEntity, escoModel, qualificationGroup);
  }

  private void addAwardingBody(Model itmModel, Model escoModel, Resource awardingBody) {
    Resource itmEntity = createEntity(itmModel, EscoType.awardingBodyR, null, null,
        getReferenceLanguage(escoModel, awardingBody));
    addCustomProperties(itmModel, itmEntity, awardingBody);

    addLabels(itmModel, itmEntity, escoModel, awardingBody, true);
    addTerms(itmModel, itmEntity, escoModel, awardingBody, true);
    addNotes(itmModel, itmEntity, escoModel, awardingBody);
  }

  /**
   * A null type, group or reference language simply skips the matching triple. With all three
   * null, as in addConceptTerms, the resource gets no triples of its own here.
   */
  private Resource createEntity(Model itmModel, Resource itmType, Resource itmGroup, String entityUri,
      String refLanguage) {
    // A blank or null URI gives a new anonymous resource instead of reusing an ESCO URI.
    Resource itmEntity = StringUtils.isNotBlank(entityUri) ? ResourceFactory.createResource(entityUri) : ResourceFactory
        .createResource();
    if (itmType != null) {
      itmModel.add(itmEntity, RDF.type, itmType);
    }

    if (itmGroup != null) {
      itmModel.add(itmEntity, MondecaProperty.t3_inGroup, itmGroup);
    }

    // The reference language triple is added only when the code is non-blank and the language
    // service resolves it to a supported Language. An unsupported code is silently dropped.
    if (StringUtils.isNotBlank(refLanguage)) {
      Language language = languageService.getSupportedLanguage(refLanguage);

      if (language != null) {
        itmModel.add(itmEntity, EscoProperty.referenceLanguageP, ResourceFactory.createResource(language.getUri()));
      }
    }
    return itmEntity;
  }

  /**
   * Only the single statement returned by getProperty is copied, so an EQF level with several
   * notations contributes just one to eqfNotation.
   */
  private void addEQFNotation(Model itmModel, Resource itmEntity, Resource eqfEntity) {
    Statement notation = eqfEntity.getProperty(SkosProperty.notationP);
    if (notation != null) {
      itmModel.add(itmEntity, MondecaProperty.eqfNotation, notation.getObject());
    }
  }

  /**
   * Each property is read with getProperty, which yields at most one statement, so only one value
   * per property is copied. The relevant URL is renamed to the Mondeca property, while the other
   * three keep their ESCO property.
   */
  private void addCustomProperties(Model itmModel, Resource itmEntity, Resource escoEntity) {
    Statement countryChar2Code = escoEntity.getProperty(EscoProperty.isoCountryCodeA2P);
    Statement countryChar3Code = escoEntity.getProperty(EscoProperty.isoCountryCodeA3P);
    Statement relevantUrl = escoEntity.getProperty(EscoProperty.relevantUrlP);
    Statement location = escoEntity.getProperty(EscoProperty.locationP);

    if (countryChar2Code != null) {
      itmModel.add(itmEntity, EscoProperty.isoCountryCodeA2P, countryChar2Code.getObject());
    }

    if (countryChar3Code != null) {
      itmModel.add(itmEntity, EscoProperty.isoCountryCodeA3P, countryChar3Code.getObject());
    }

    if (relevantUrl != null) {
      itmModel.add(itmEntity, MondecaProperty.relevantURL, relevantUrl.getObject());
    }

    if (location != null) {
      // The location is re-created from its URI rather than reusing the ESCO resource object, so
      // the target model refers to it by URI alone.
      itmModel.add(itmEntity, EscoProperty.locationP, ResourceFactory.createResource(location.getResource().getURI()));
    }
  }

  /**
   * Adds one language-tagged rdfs:label per supported language. When createToBeTranslated is true,
   * every supported language gets a label, using the placeholder text where the ESCO entity has
   * none.
   */
  private void addLabels(Model itmModel, Resource itmEntity, Model escoModel, Resource escoEntity,
      boolean createToBeTranslated) {
    for (Language lang : languageService.getSupportedLanguages(Pillar.occupation)) {
      Literal literal = checkForItmPrefLabel(escoModel, escoEntity, lang, createToBeTranslated);
      if (literal != null) {
        itmModel.add(itmEntity, RDFS.label, literal);
      }
    }
  }

  /**
   * Recomputes the same preferred-label literal as addLabels. Each call to createPt or createNPt
   * makes a new anonymous term node, so running this twice duplicates terms.
   */
  private void addTerms(Model itmModel, Resource itmEntity, Model escoModel, Resource escoEntity,
      boolean createToBeTranslated) {
    for (Language lang : languageService.getSupportedLanguages(Pillar.occupation)) {
      Literal literal = checkForItmPrefLabel(escoModel, escoEntity, lang, createToBeTranslated);
      Resource pt = literal != null ? createPt(itmModel, literal) : null;
      List<Resource> npts = checkAndCreateAltTerms(itmModel, escoModel, escoEntity, lang);
      // A ConceptTerms relation is created per language only if something will hang off it. For
      // example, with no prefLabel, two altLabels and createToBeTranslated false, the relation
      // gets two usedTerm links and no prefTerm.
      if (pt != null || !npts.isEmpty()) {
        Resource conceptTerms = createConceptTermsRelation(itmModel, itmEntity);
        if (pt != null) {
          addPt(itmModel, conceptTerms, pt);
        }

        for (Resource npt : npts) {
          addNpt(itmModel, conceptTerms, npt);
        }
      }
    }
  }

  /**
   * Copies six note kinds, each under the same property in the target model as in the ESCO model.
   */
  private void addNotes(Model itmModel, Resource itmEntity, Model escoModel, Resource escoEntity) {
    addNotes(itmModel, itmEntity, escoModel, escoEntity, SkosProperty.definitionP);
    addNotes(itmModel, itmEntity, escoModel, escoEntity, SkosProperty.scopeNoteP);
    addNotes(itmModel, itmEntity, escoModel, escoEntity, SkosProperty.editorialNoteP);
    addNotes(itmModel, itmEntity, escoModel, escoEntity, SkosProperty.historyNoteP);
    addNotes(itmModel, itmEntity, escoModel, escoEntity, EscoProperty.expirationNoteP);
    addNotes(itmModel, itmEntity, escoModel, escoEntity, EscoProperty.learningOutcomeNoteP);
  }

  /**
   * Notes whose language is not among the supported languages, or whose text is blank, are
   * dropped. Each kept note is re-created as a literal tagged with the supported language's code.
   */
  private void addNotes(Model itmModel, Resource itmEntity, Model escoModel, Resource escoEntity, Property noteProperty) {
    Map<String, String> notePerLanguage = selectNotes(escoModel, escoEntity, noteProperty);
    for (Language lang : languageService.getSupportedLanguages(Pillar.occupation)) {
      String note = notePerLanguage.get(lang.getCode());
      if (StringUtils.isNotBlank(note)) {
        itmModel.add(itmEntity, noteProperty, itmModel.createLiteral(note, lang.getCode()));
      }
    }
  }

  /**
   * Builds a language-to-text map. A later statement in the same language overwrites an earlier
   * one, so at most one note per language and property survives.
   */
  private Map<String, String> selectNotes(Model escoModel, Resource escoEntity, Property noteProperty) {
    List<Statement> stmts = getNotes(escoModel, escoEntity, noteProperty).toList();
    Map<String, String> notesPerLanguage = new HashMap<>(stmts.size());
    for (Statement stmt : stmts) {
      RDFNode node = stmt.getObject();
      // A resource-valued note is read as a structured note node whose language and text are taken
      // from its languageP and noteLiteralP properties.
      if (node.isResource()) {
        notesPerLanguage.put(node.asResource().getProperty(EscoProperty.languageP).getString(), node.asResource()
            .getProperty(EscoProperty.noteLiteralP).getString());
      } else {
        // A plain literal note is keyed by its language tag. An untagged literal lands under the
        // empty-string key.
        notesPerLanguage.put(node.asLiteral().getLanguage(), node.asLiteral().getString());
      }
    }
    return notesPerLanguage;
  }

  /**
   * Turns each non-blank skos:altLabel in the given language into a new non-preferred term node.
   * An empty list means the language has no usable alternative labels.
   */
  private List<Resource> checkAndCreateAltTerms(Model itmModel, Model escoModel, Resource escoEntity, final Language lang) {
    List<Statement> altLabelStmts = escoModel.listStatements(
        new SimpleSelector(escoEntity, SkosProperty.altLabelP, (RDFNode) null) {
          @Override
          public boolean selects(Statement s) {
            // The language tag is compared case-insensitively, so "EN" and "en" both match a code
            // of "en".
            return StringUtils.equalsIgnoreCase(s.getLanguage(), lang.getCode());
          }
        }).toList();

    List<Resource> altlabels = new ArrayList<>(altLabelStmts.size());
    for (Statement altLabelStmt : altLabelStmts) {
      String label = altLabelStmt.getString();
      if (StringUtils.isNotBlank(label)) {
        altlabels.add(createNPt(itmModel, label, lang));
      }
    }
    return altlabels;
  }

  /**
   * Returns null when the label is blank or missing and no placeholder is wanted. Otherwise it
   * returns a literal tagged with lang's code, using the ESCO text or the placeholder.
   */
  private Literal checkForItmPrefLabel(Model escoModel, Resource escoEntity, Language lang, boolean tobetranslated) {
    Literal literal = getPrefLabel(escoModel, escoEntity, lang.getCode());
    String label = literal != null ? literal.getString() : null;
    if (StringUtils.isBlank(label)) {
      if (!tobetranslated) {
        return null;
      }
      // For example, a skill with no French prefLabel gets "to be translated" tagged "fr", which
      // createPt later flags with translationExpected.
      label = TO_BE_TRANSLATED_PLACEHOLDER;
    }

    return ResourceFactory.createLangLiteral(label, lang.getCode());
  }

  @SuppressWarnings("unused")
  private Resource checkAndCreatePrefTerm(Model itmModel, Model escoModel, Resource escoEntity, Language lang,
      boolean createToBeTranslated) {
    Literal literal = checkForItmPrefLabel(escoModel, escoEntity, lang, createToBeTranslated);
    return literal != null ? createPt(itmModel, literal) : null;
  }

  /**
   * Links a ConceptTerms relation to its preferred term node and returns the relation, not the
   * term.
   */
  private Resource addPt(Model itmModel, Resource relationResource, Resource prefLabel) {
    itmModel.add(relationResource, MondecaProperty.t3_prefTerm, prefLabel);
    return relationResource;
  }

  /**
   * Links a ConceptTerms relation to one non-preferred term node. It is called once per
   * alternative label.
   */
  private Resource addNpt(Model itmModel, Resource relationResource, Resource altLabel) {
    itmModel.add(relationResource, MondecaProperty.t3_usedTerm, altLabel);

    return relationResource;
  }

  /**
   * Each call mints a new anonymous relation typed ConceptTerms and pointing back at the entity
   * through t3_forConcept.
   */
  private Resource createConceptTermsRelation(Model model, Resource itmEntity) {
    Resource relationResource = ResourceFactory.createResource();
    model.add(relationResource, RDF.type, MondecaType.ConceptTerms);
    model.add(relationResource, MondecaProperty.t3_forConcept, itmEntity);
    return relationResource;
  }

  /**
   * The term node stores the label as an untagged plain literal. Its language is carried instead
   * by a t3_language link to the language's URI.
   */
  private Resource createPt(Model model, Literal prefLabel) {
    Resource labelResource = ResourceFactory.createResource();

    String label = prefLabel.getString();

    Language language = languageService.getSupportedLanguage(prefLabel.getLanguage());
    // Stops processing before language.getUri() is used when the literal's language tag is not
    // resolved by the language service.
    TenforceException.when(language == null, "supported language {} not found", prefLabel.getLanguage());

    Literal labelDescription = ResourceFactory.createPlainLiteral(label);
    Resource languageResource = ResourceFactory.createResource(language.getUri());

    model.add(labelResource, RDF.type, MondecaType.PreferredTerm);
    model.add(labelResource, MondecaProperty.t3_language, languageResource);
    model.add(labelResource, RDFS.label, labelDescription);
    // The check is on the text itself, so an ESCO label that literally reads "to be translated" is
    // also flagged as expecting translation.
    if (StringUtils.equals(TO_BE_TRANSLATED_PLACEHOLDER, label)) {
      model.add(labelResource, MondecaProperty.translationExpected, ResourceFactory.createPlainLiteral("true"));
    }

    return labelResource;
  }

  /**
   * Built like createPt but typed NonPrefTerm, and never flagged for translation.
   */
  private Resource createNPt(Model model, String label, Language language) {
    Resource labelResource = ResourceFactory.createResource();

    Resource languageResource = ResourceFactory.createResource(language.getUri());
    Literal labelDescription = ResourceFactory.createPlainLiteral(label);

    model.add(labelResource, RDF.type, MondecaType.NonPrefTerm);
    model.add(labelResource, MondecaProperty.t3_language, languageResource);
    model.add(labelResource, RDFS.label, labelDescription);
    return labelResource;
  }

  @SuppressWarnings("unused")
  private Literal getReferenceLabel(Model escoModel, Resource escoEntity) {
    String refLanguage = getReferenceLanguage(escoModel, escoEntity);
    return getPrefLabel(escoModel, escoEntity, refLanguage);
  }

  /**
   * Falls back to "en" when the entity has no reference language statement. createEntity then
   * links the English language URI if the service supports it.
   */
  private String getReferenceLanguage(Model escoModel, Resource escoEntity) {
    Statement refLanguageStmt = escoModel.getProperty(escoEntity, EscoProperty.referenceLanguageP);
    return refLanguageStmt != null ? refLanguageStmt.getString() : "en";
  }

  /**
   * Only the first matching prefLabel from the iterator is used. If several share a language,
   * which one wins depends on Jena's iteration order.
   */
  private Literal getPrefLabel(Model escoModel, Resource escoEntity, final String language) {
    StmtIterator stmtIterator = escoModel.listStatements(new SimpleSelector(escoEntity, SkosProperty.prefLabelP,
        (RDFNode) null) {
      @Override
      public boolean selects(Statement s) {
        return StringUtils.equalsIgnoreCase(s.getLanguage(), language);
      }
    });

    // getLiteral requires the matched object to be a literal.
    return stmtIterator.hasNext() ? stmtIterator.next().getLiteral() : null;
  }

  /**
   * selects returns true, so every statement with this subject and note property is returned,
   * whatever its object.
   */
  private StmtIterator getNotes(Model escoModel, Resource escoEntity, Property noteProperty) {
    return escoModel.listStatements(new SimpleSelector(escoEntity, noteProperty, (RDFNode) null) {
      @Override
      public boolean selects(Statement s) {
        return true;
      }
    });
  }

}
