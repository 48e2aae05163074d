/*
 * Wraps one Jena resource together with the model it belongs to and offers template-friendly
 * getters over it. Most getters delegate to a MetadataHelper built once for this resource and
 * model. Getters that yield resources wrap each one in a new EscoResourceContextObject on the same
 * model, so a template can keep walking the graph from any result. Concept listings go through
 * JenaResourceQueries keyed by this resource's URI, treating the wrapped resource as a concept
 * scheme. Instances keep only final references.
 */
package eu.fentenex.operations.portal.velocity;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.exception.TenforceException;

import eu.fentenex.query.JenaResourceQueries;
import eu.fentenex.query.MetadataHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EscoResourceContextObject 
{
	private static final Logger log = LoggerFactory.getLogger(EscoResourceContextObject.class);
	/**
	 * Created once in the constructor for this model and resource; every metadata getter reads
	 * through it.
	 */
	private final MetadataHelper metadataHelper;
	private final Resource resource;
	private final Model model;

	public EscoResourceContextObject(final Model model, final Resource resource) 
	{
		// Both arguments are checked in one condition, so the message does not say which of the
		// two was null.
		TenforceException.when(model == null || resource == null, "required params model and resource must not be null");
		this.model = model;
		this.resource = resource;
		this.metadataHelper = new MetadataHelper(model, resource);
	}
	
	public EscoResourceContextObject(final Model model, final String resource)
	{
		// Resolves the URI through model.getResource, which yields a resource object even when the
		// model has no statements about it; a null model throws a NullPointerException here before
		// the other constructor's check runs.
		this(model, model.getResource(resource));
	}

	public Collection<EscoResourceContextObject> getInSchemeConceptsExcludingDeprecatedOnes() 
	{
		// Same query as getInSchemeConcepts but with the extra flag set to true; for a blank-node
		// resource getURI() is null, and that null is what the query receives.
		return getEscoResources(JenaResourceQueries.getConcepts(resource.getURI(), model, true));
	}
	
	public Collection<EscoResourceContextObject> getInSchemeConcepts() 
	{
		return getEscoResources(JenaResourceQueries.getConcepts(resource.getURI(), model));
	}

	public Collection<EscoResourceContextObject> getInSchemeMemberConcepts()
	{

		// Narrows the in-scheme query by the fixed MemberConcept type URI.
		return getEscoResources(JenaResourceQueries.getConcepts(resource.getURI(), "http://data.europa.eu/esco/model#MemberConcept", model));
	}
	
	public Resource getResource()
	{
		return resource;
	}

	public String getUri() 
	{
		// Blank nodes have no URI, so templates get null here rather than an exception.
		return resource.isURIResource() 
				? resource.getURI() 
				: null;
	}

	public String getTitle(final String language)
	{
		return metadataHelper.getDcTitle(language);
	}
	
	public Collection<String> getTypes()
	{
		return metadataHelper.getTypes();
	}
	
	public Collection<String> getIds()
	{
		return metadataHelper.getDcIdentifiers();
	}
	
	public String getFlowId()
	{
		return metadataHelper.getFlowIdentifier();
	}
	
	public Collection<String> getNotations()
	{
		return metadataHelper.getNotations();
	}
	
	public String getDescription(final String language)
	{
		return metadataHelper.getDescription(language);
	}
	
	public String getIsoCountryCodeA2()
	{
		return metadataHelper.getIsoCountryCodeA2();
	}
	
	public boolean isTopConceptOf(final String conceptSchemeUri)
	{
		return metadataHelper.topConceptOf(conceptSchemeUri);
	}
	
	public Collection<String> getDefinitions(final String language)
	{
		// Passes false as the helper's second argument, as getScopeNotes and getHistoryNotes also
		// do.
		return metadataHelper.getDefinitions(language, false);
	}
	
	public Collection<String> getScopeNotes(final String language) 
	{
		return metadataHelper.getScopeNotes(language, false);
	}
	
	public Collection<String> getHistoryNotes(final String language) 
	{
		return metadataHelper.getHistoryNotes(language, false);
	}

	public String getPreflabel(final String language)
	{
		return metadataHelper.getPrefLabel(language);
	}
	
	/**
	 * A missing fallback label is logged as a warning with this resource's URI and yields null;
	 * otherwise the literal's text and language tag are copied into a LexicalValue.
	 */
	public LexicalValue getFallbackLabel()
	{
		final Literal fallbackLabel = metadataHelper.getFallbackLabel();
		if(fallbackLabel == null)
		{
			log.warn("resource without any fallback label '{}'", getUri());
			return null;
		}
		
		return new LexicalValue(fallbackLabel.getString(), fallbackLabel.getLanguage());
	}
	
	/**
	 * Reads the same fallback label as getFallbackLabel, so both methods return equal values and
	 * log the same warning when none exists.
	 */
	public LexicalValue getFallbackTitle()
	{
		final Literal fallbackLabel = metadataHelper.getFallbackLabel();
		if(fallbackLabel == null)
		{
			log.warn("resource without any fallback label '{}'", getUri());
			return null;
		}
		
		return new LexicalValue(fallbackLabel.getString(), fallbackLabel.getLanguage());
	}

	public EscoResourceContextObject getXlPreflabel(final String language)
	{
		final Resource xlPrefLabel = metadataHelper.getXlPrefLabel(language);
		// Only a non-null helper result is wrapped, so a missing label gives null instead of
		// reaching the constructor's null check.
		return xlPrefLabel != null ? new EscoResourceContextObject(model, xlPrefLabel) : null;
	}
	
	public Collection<EscoResourceContextObject> getXlAltLabels(final String language) 
	{
		return getEscoResources(metadataHelper.getXlAltLabels(language));
	}
	
	public String getLiteralForm()
	{
		return metadataHelper.getLiteralForm();
	}
	
	public String getStatus()
	{
		return metadataHelper.getStatus();
	}
	
	public String getExportVersion()
	{
		return metadataHelper.getExportVersion();
	}
	
	public String getExportDate() 
	{
		return metadataHelper.getExportDateAsString();
	}

	public Collection<EscoResourceContextObject> getLabelRoles()
	{
		return getEscoResources(metadataHelper.getLabelRoles());
	}
	
	public Collection<EscoResourceContextObject> getSkillTypes() 
	{
		return getEscoResources(metadataHelper.getSkillTypes());
	}

	public Collection<EscoResourceContextObject> getEqfLevels()
	{
		return getEscoResources(metadataHelper.getEqfLevels());
	}
	
	public Collection<EscoResourceContextObject> getNaceCodes()
	{
		return getEscoResources(metadataHelper.getNaceCodes());
	}
	
	public Collection<EscoResourceContextObject> getFoetCodes()
	{
		return getEscoResources(metadataHelper.getFoEtCodes());
	}
	
	public Collection<EscoResourceContextObject> getLocations()
	{
		return getEscoResources(metadataHelper.getLocations());
	}
	
	public Collection<EscoResourceContextObject> getMemberOfISCOGroups()
	{
		return getEscoResources(metadataHelper.getMemberOfISCOGroup());
	}
	
	public Collection<EscoResourceContextObject> getAwardingBodies()
	{
		return getEscoResources(metadataHelper.getAwardingBodies());
	}
	
	/**
	 * The helper's result is wrapped without a null test, so a resource lacking this link reaches
	 * the constructor's null check instead of returning null; getRefersConcept and
	 * getRelationshipType behave the same way.
	 */
	public EscoResourceContextObject getRelationshipFor()
	{
		return new EscoResourceContextObject(model, metadataHelper.getRelationshipFor());
	}

	public EscoResourceContextObject getRefersConcept()
	{
		return new EscoResourceContextObject(model, metadataHelper.getRefersConcept());
	}
	
	public EscoResourceContextObject getRelationshipType()
	{
		return new EscoResourceContextObject(model, metadataHelper.getRelationshipType());
	}
	
	public Collection<EscoResourceContextObject> getBroadersInSchemeOf(final Resource conceptScheme)
	{
		return getEscoResources(metadataHelper.getBroadersInSchemeOf(conceptScheme));
	}
	
	public Collection<EscoResourceContextObject> getAssociatedSkills() 
	{
		// Shortcut for getRelationshipsOfType with the fixed associatedSkill relationship-type
		// URI.
		final String relationshipType = "http://data.europa.eu/esco/RelationshipType#iC.associatedSkill";
		return getRelationshipsOfType(relationshipType);
	}
	
	public Collection<EscoResourceContextObject> getRelationshipsOfType(final String relationshipType)
	{
		return getEscoResources(metadataHelper.getRelationshipsOfType(relationshipType));
	}
	
	/**
	 * Keeps the input's iteration order, gives every wrapper this same model, and turns an empty
	 * input into an empty list.
	 */
	private Collection<EscoResourceContextObject> getEscoResources(final Collection<Resource> resources) 
	{
		final List<EscoResourceContextObject> contextObjects = new ArrayList<EscoResourceContextObject>(resources.size());
		for (final Resource resource : resources)
			contextObjects.add(new EscoResourceContextObject(model, resource));
		
		return contextObjects;
	}
}
