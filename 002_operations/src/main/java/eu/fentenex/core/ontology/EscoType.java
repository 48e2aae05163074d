/*
 * Defines the ESCO and flow types as Jena Resource constants, built like EscoProperty from a
 * namespace and a local name and usable in any Model, e.g. as the object of rdf:type in
 * JenaResourceQueries.getConcepts.
 */
package eu.fentenex.core.ontology;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing constants for the ESCO types.
 */
public interface EscoType {

	/**
	 * Same local name as SkosType.conceptR but a different namespace, so the two are distinct
	 * resources.
	 */
	public static final Resource conceptR = ResourceFactory.createResource(EscoNamespace.esco + "Concept");

	public static final Resource memberConceptR = ResourceFactory.createResource(EscoNamespace.esco + "MemberConcept");

	public static final Resource groupConceptR = ResourceFactory.createResource(EscoNamespace.esco + "GroupConcept");

	public static final Resource leafGroupConceptR = ResourceFactory.createResource(EscoNamespace.esco
			+ "LeafGroupConcept");

	public static final Resource facetConceptGroupR = ResourceFactory.createResource(EscoNamespace.esco
			+ "FacetConceptGroup");

	/**
	 * Pillar wraps this and the next two types; its getType returns their URIs.
	 */
	public static final Resource occupationR = ResourceFactory.createResource(EscoNamespace.esco + "Occupation");

	public static final Resource skillR = ResourceFactory.createResource(EscoNamespace.esco + "Skill");

	public static final Resource qualificationR = ResourceFactory.createResource(EscoNamespace.esco + "Qualification");

	public static final Resource awardingBodyR = ResourceFactory.createResource(EscoNamespace.esco + "AwardingBody");

	public static final Resource countryR = ResourceFactory.createResource(EscoNamespace.esco + "Country");

	public static final Resource eqfLevelR = ResourceFactory.createResource(EscoNamespace.esco + "EQFLevel");

	/**
	 * Type of an export node, whose version and date MetadataHelper reads.
	 */
	public static final Resource flow_ExportR = ResourceFactory.createResource(EscoNamespace.flow + "Export");
}
