package eu.fentenex.query;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.exception.TenforceException;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.SkosProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Finds the concepts of a concept scheme and the relationships of its concepts in an ESCO model. A relationship is a
 * node of its own: esco:relationshipFor the concept, esco:refersConcept the target concept and, when it is qualified,
 * esco:relationshipType e.g. http://data.europa.eu/esco/RelationshipType#iC.essentialSkill. The results are sorted by
 * URI.
 */
public class JenaResourceQueries {

	/**
	 * The status (iso-thes:status) of a deprecated concept.
	 */
	private static final String deprecatedStatus = "deprecated";

	// avoid instantiation
	private JenaResourceQueries() {
	}

	public static Collection<Resource> getConcepts(String conceptScheme, Model model) {
		return getConcepts(conceptScheme, model, false);
	}

	/**
	 * @return the concepts in the concept scheme, without the deprecated ones if asked
	 */
	public static Collection<Resource> getConcepts(String conceptScheme, Model model, boolean excludeDeprecated) {
		TenforceException.when(StringUtils.isBlank(conceptScheme) || model == null, "required params conceptScheme and model must be given");
		List<Resource> concepts = new ArrayList<Resource>();
		for (Resource concept : model.listSubjectsWithProperty(SkosProperty.inSchemeP, model.getResource(conceptScheme)).toList()) {
			if (!excludeDeprecated || !isDeprecated(model, concept)) {
				concepts.add(concept);
			}
		}
		Collections.sort(concepts, MetadataHelper.resourceComparator);
		return concepts;
	}

	public static Collection<Resource> getConcepts(String conceptScheme, String type, Model model) {
		return getConcepts(conceptScheme, type, model, false);
	}

	/**
	 * @return the concepts in the concept scheme that have the type, without the deprecated ones if asked
	 */
	public static Collection<Resource> getConcepts(String conceptScheme, String type, Model model, boolean excludeDeprecated) {
		TenforceException.when(StringUtils.isBlank(type), "required param type must not be blank");
		Resource typeResource = model.getResource(type);
		List<Resource> concepts = new ArrayList<Resource>();
		for (Resource concept : getConcepts(conceptScheme, model, excludeDeprecated)) {
			if (model.contains(concept, RDF.type, typeResource)) {
				concepts.add(concept);
			}
		}
		return concepts;
	}

	/**
	 * @return the relationships of the concepts in the subject scheme
	 */
	public static Collection<Resource> getConceptRelations(String subjectScheme, Model model) {
		TenforceException.when(StringUtils.isBlank(subjectScheme) || model == null, "required params subjectScheme and model must be given");
		Resource scheme = model.getResource(subjectScheme);
		Set<Resource> relationships = new TreeSet<Resource>(MetadataHelper.resourceComparator);
		for (Statement relationshipFor : model.listStatements(null, EscoProperty.relationshipForP, (RDFNode) null).toList()) {
			RDFNode concept = relationshipFor.getObject();
			if (concept.isResource() && model.contains(concept.asResource(), SkosProperty.inSchemeP, scheme)) {
				relationships.add(relationshipFor.getSubject());
			}
		}
		return new ArrayList<Resource>(relationships);
	}

	/**
	 * @return the relationships of the concepts in the subject scheme that have the relationship type
	 */
	public static Collection<Resource> getConceptRelationsOfType(String subjectScheme, String relationshipType, Model model) {
		Resource type = model.getResource(relationshipType);
		List<Resource> relationships = new ArrayList<Resource>();
		for (Resource relationship : getConceptRelations(subjectScheme, model)) {
			if (model.contains(relationship, EscoProperty.relationshipTypeP, type)) {
				relationships.add(relationship);
			}
		}
		return relationships;
	}

	/**
	 * @return the relationships of the concepts in the subject scheme that have no relationship type
	 */
	public static Collection<Resource> getUnqualifiedConceptRelations(String subjectScheme, Model model) {
		List<Resource> relationships = new ArrayList<Resource>();
		for (Resource relationship : getConceptRelations(subjectScheme, model)) {
			if (!model.contains(relationship, EscoProperty.relationshipTypeP, (RDFNode) null)) {
				relationships.add(relationship);
			}
		}
		return relationships;
	}

	private static boolean isDeprecated(Model model, Resource concept) {
		return StringUtils.equalsIgnoreCase(new MetadataHelper(model, concept).getStatus(), deprecatedStatus);
	}
}
