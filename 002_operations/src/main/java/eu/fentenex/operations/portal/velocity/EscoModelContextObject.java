/*
 * Exposes model-wide lookups over one Jena model for use inside templates. Each public getter
 * either locates a single resource or runs a relation query from JenaResourceQueries, then wraps
 * every resulting Resource in an EscoResourceContextObject bound to the same model. The model is
 * the only shared state and is fixed at construction, so every wrapper handed out reads from that
 * same graph. Most relation getters differ only in the fixed concept-scheme and relationship-type
 * URIs they pass to the query helper.
 */
package eu.fentenex.operations.portal.velocity;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.exception.TenforceException;

import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.query.JenaResourceQueries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EscoModelContextObject 
{
	/**
	 * Graph that every query and every returned wrapper reads from; it is final, so all wrappers
	 * from one instance share it.
	 */
	private final Model model;

	public EscoModelContextObject(final Model model) 
	{
		TenforceException.when(model == null, "required params model must not be null");
		this.model = model;
	}
	
	public EscoResourceContextObject getExport()
	{
		// toSet collapses duplicate subjects, so one export resource typed twice with the same
		// class still counts once.
		final Set<Resource> resources = model.listSubjectsWithProperty(RDF.type, EscoType.flow_ExportR)
				.toSet();
		
		final int size = resources.size();
		
		// Zero matches is allowed, but the condition size > 1 is passed to the exception check;
		// its message lists every match, joined with commas.
		TenforceException.when(size > 1, "More than one export entity found: {}", StringUtils.join(resources, ", "));
		
		// Example: an empty set gives null, and a set of one gives a wrapper around that single
		// resource, so templates must cope with a null export.
		return size > 0 ? new EscoResourceContextObject(model, resources.iterator().next()) : null;
	}
	
	public EscoResourceContextObject getAwardingBodyConceptScheme()
	{
		// Goes through the String constructor, which resolves the URI with model.getResource, so a
		// wrapper comes back even when the model holds no statements about this scheme.
		return new EscoResourceContextObject(model, "http://data.europa.eu/esco/ConceptScheme/AwardingBodies/cs");
	}

	public Collection<EscoResourceContextObject> getRelationshipsFromScheme(final String subjectScheme) 
	{
		// Unlike the getters below, no relationship type is passed, so only the subject scheme
		// narrows the query.
		return getEscoResources(JenaResourceQueries.getConceptRelations(subjectScheme, model));
	}

	public Collection<EscoResourceContextObject> getOccupationRelatedOptionalSkills()
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations";
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.optionalSkill";
		
		return getEscoResources(JenaResourceQueries.getConceptRelationsOfType(subjectScheme, relationshipType, model));
	}
	
	public Collection<EscoResourceContextObject> getOccupationRelatedEssentialSkills()
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations";
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.essentialSkill";
		
		return getEscoResources(JenaResourceQueries.getConceptRelationsOfType(subjectScheme, relationshipType, model));
	}
	
	public Collection<EscoResourceContextObject> getOccupationRelatedUnqualifiedSkills()
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations";
		
		// Calls getUnqualifiedConceptRelations with only the scheme URI and no relationship-type
		// URI.
		return getEscoResources(JenaResourceQueries.getUnqualifiedConceptRelations(subjectScheme, model));
	}

	public Collection<EscoResourceContextObject> getOccupationRelatedQualifications() 
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations";
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.qualification";
		
		return getEscoResources(JenaResourceQueries.getConceptRelationsOfType(subjectScheme, relationshipType, model));
	}
	
	public Collection<EscoResourceContextObject> getOccupationRelatedLegallyRequiredQualifications() 
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations";
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.legallyRequiredQualification";
		
		return getEscoResources(JenaResourceQueries.getConceptRelationsOfType(subjectScheme, relationshipType, model));
	}

	public Collection<EscoResourceContextObject> getQualificationRelatedCompetences() 
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Qualifications";
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.competence";
		
		return getEscoResources(JenaResourceQueries.getConceptRelationsOfType(subjectScheme, relationshipType, model));
	}
	
	public Collection<EscoResourceContextObject> getAssociatedSkills() 
	{
		final String subjectScheme = "http://data.europa.eu/esco/ConceptScheme/ESCO_Skills";
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.associatedSkill";
		
		return getEscoResources(JenaResourceQueries.getConceptRelationsOfType(subjectScheme, relationshipType, model));
	}

	/**
	 * Wraps each resource in the input's iteration order; the list is presized to the input, and
	 * an empty input gives an empty list rather than null.
	 */
	private Collection<EscoResourceContextObject> getEscoResources(final Collection<Resource> resources) 
	{
		final List<EscoResourceContextObject> contextObjects = new ArrayList<EscoResourceContextObject>(resources.size());
		for (final Resource resource : resources)
			contextObjects.add(new EscoResourceContextObject(model, resource));
		
		return contextObjects;
	}
	
	/**
	 * Wraps the subject of each statement, so several statements with the same subject yield one
	 * wrapper per statement, not one per subject.
	 */
	private Collection<EscoResourceContextObject> getSubjectsAsEscoResources(final Iterable<Statement> statements) 
	{
		final List<EscoResourceContextObject> contextObjects = new ArrayList<EscoResourceContextObject>();
		for (final Statement statement : statements)
			contextObjects.add(new EscoResourceContextObject(model, statement.getSubject()));
		
		return contextObjects;
	}
}
