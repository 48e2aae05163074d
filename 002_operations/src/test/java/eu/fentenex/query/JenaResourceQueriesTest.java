/*
 * Builds a small in-memory Jena model before each test and checks the queries and MetadataHelper
 * methods the exports rely on. Two occupations share the occupations scheme: baker is released and
 * typed as a member concept, while oldBaker is deprecated. Kneading sits in the skills scheme.
 * Four relationships link them, one per case: typed essential, typed optional, untyped, and one
 * that starts from the skill.
 */
package eu.fentenex.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

import eu.fentenex.core.ontology.EscoIndividual;
import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.core.ontology.SkosProperty;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the portal exports rest on: deprecated concepts left out, fallback labels, relationships by type.
 */
public class JenaResourceQueriesTest {

	private static final String occupations = EscoIndividual.conceptSchemeOccupationsR.getURI();
	private static final String essentialSkill = "http://data.europa.eu/esco/RelationshipType#iC.essentialSkill";
	private static final String optionalSkill = "http://data.europa.eu/esco/RelationshipType#iC.optionalSkill";

	private Model model;
	private Resource baker;
	private Resource oldBaker;
	private Resource kneading;
	private Resource essential;
	private Resource optional;
	private Resource unqualified;

	@Before
	public void setUp() {
		model = ModelFactory.createDefaultModel();
		baker = concept("http://data.europa.eu/esco/occupation/baker", EscoIndividual.conceptSchemeOccupationsR);
		oldBaker = concept("http://data.europa.eu/esco/occupation/oldBaker", EscoIndividual.conceptSchemeOccupationsR);
		kneading = concept("http://data.europa.eu/esco/skill/kneading", EscoIndividual.conceptSchemeSkillsR);

		model.add(oldBaker, SkosProperty.isoThes_statusP, "deprecated");
		model.add(baker, SkosProperty.isoThes_statusP, "released");
		model.add(baker, RDF.type, EscoType.memberConceptR);

		model.add(baker, SkosProperty.prefLabelP, model.createLiteral("Bäcker", "de"));
		model.add(baker, SkosProperty.prefLabelP, model.createLiteral("baker", "en"));
		// Baker has both a German and an English label but German as its reference language, and
		// this decides the fallback checked below.
		model.add(baker, EscoProperty.referenceLanguageP, "de");
		Resource xlLabel = model.createResource("http://data.europa.eu/esco/label/boulanger");
		// oldBaker has no plain prefLabel, only a SKOS-XL label resource whose literal form is
		// French.
		model.add(oldBaker, SkosProperty.xlPrefLabelP, xlLabel);
		model.add(xlLabel, SkosProperty.xlLiteralFormP, model.createLiteral("boulanger", "fr"));

		essential = relationship("http://data.europa.eu/esco/relationship/1", baker, kneading, essentialSkill);
		optional = relationship("http://data.europa.eu/esco/relationship/2", oldBaker, kneading, optionalSkill);
		unqualified = relationship("http://data.europa.eu/esco/relationship/3", oldBaker, kneading, null);
		// Not kept in a field: it starts from a skill, so no occupation-scheme query may return
		// it.
		relationship("http://data.europa.eu/esco/relationship/4", kneading, baker, essentialSkill);
	}

	@Test
	public void deprecatedConceptsAreLeftOutWhenAsked() {
		// Without the flag both occupations come back, and the list comparison also checks that
		// baker comes first. Kneading is absent because it belongs to the other scheme.
		assertEquals(Arrays.asList(baker, oldBaker), JenaResourceQueries.getConcepts(occupations, model));
		assertEquals(Collections.singletonList(baker), JenaResourceQueries.getConcepts(occupations, model, true));
		// Only baker carries the member concept type, so the typed query returns baker alone even
		// with the flag off.
		assertEquals(Collections.singletonList(baker),
				JenaResourceQueries.getConcepts(occupations, EscoType.memberConceptR.getURI(), model, false));
	}

	@Test
	public void fallbackLabelIsInTheReferenceLanguageWhenTheLanguageHasNone() {
		// Baker has no French prefLabel, so the plain lookup returns null instead of falling back.
		assertNull(MetadataHelper.getPrefLabel(model, baker, "fr"));
		Literal fallbackLabel = new MetadataHelper(model, baker).getFallbackLabel();
		// The reference language wins: the German label Bäcker is chosen although an English label
		// exists.
		assertEquals("Bäcker", fallbackLabel.getString());
		assertEquals("de", fallbackLabel.getLanguage());

		// no reference language and no English label: the SKOS-XL label there is
		assertEquals("boulanger", MetadataHelper.getFallbackLabel(model, oldBaker.getURI()).getString());
		// Kneading has no label of any kind, so even the fallback is null.
		assertNull(MetadataHelper.getFallbackLabel(model, kneading.getURI()));
	}

	@Test
	public void relationshipsByType() {
		// Relationships 1 to 3 start from occupations; the fourth starts from kneading and is left
		// out.
		assertEquals(Arrays.asList(essential, optional, unqualified),
				JenaResourceQueries.getConceptRelations(occupations, model));
		assertEquals(Collections.singletonList(essential),
				JenaResourceQueries.getConceptRelationsOfType(occupations, essentialSkill, model));
		// Only relationship 3 lacks a relationship type triple.
		assertEquals(Collections.singletonList(unqualified),
				JenaResourceQueries.getUnqualifiedConceptRelations(occupations, model));

		Collection<Resource> optionalSkills = new MetadataHelper(model, oldBaker).getRelationshipsOfType(optionalSkill);
		assertEquals(Collections.singletonList(optional), optionalSkills);
	}

	private Resource concept(String uri, Resource conceptScheme) {
		Resource concept = model.createResource(uri);
		model.add(concept, SkosProperty.inSchemeP, conceptScheme);
		return concept;
	}

	private Resource relationship(String uri, Resource concept, Resource target, String relationshipType) {
		Resource relationship = model.createResource(uri);
		model.add(relationship, EscoProperty.relationshipForP, concept);
		model.add(relationship, EscoProperty.refersConceptP, target);
		// A null type adds no type triple at all, and that is what makes a relationship
		// unqualified.
		if (relationshipType != null) {
			model.add(relationship, EscoProperty.relationshipTypeP, model.createResource(relationshipType));
		}
		return relationship;
	}
}
