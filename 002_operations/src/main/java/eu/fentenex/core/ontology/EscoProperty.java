/*
 * Defines the ESCO and flow properties as Jena Property constants, each built by appending a local
 * name to a namespace of EscoNamespace. ResourceFactory makes them independent of any model, so
 * one constant can query or write any Model; MetadataHelper and JenaResourceQueries read concept
 * metadata and relationship nodes through them.
 */
package eu.fentenex.core.ontology;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing constants for the ESCO properties.
 */
public interface EscoProperty {

	public static final Property undefinedP = ResourceFactory.createProperty(EscoNamespace.esco + "undefined");

	public static final Property undefinedOfP = ResourceFactory.createProperty(EscoNamespace.esco + "undefinedOf");

	public static final Property broaderInstanceP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "broaderInstance");

	public static final Property memberOfISCOGroupP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "memberOfISCOGroup");

	public static final Property hasAwardingBodyP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "hasAwardingBody");

	/**
	 * The field name is camel case but the URI keeps the model's spelling, here hasEQFLevel;
	 * renaming a field must leave the string unchanged, or queries match nothing.
	 */
	public static final Property hasEqfLevelP = ResourceFactory.createProperty(EscoNamespace.esco + "hasEQFLevel");

	/**
	 * Links a SKOS-XL label node to its roles, whose URIs LabelRole.uriValueOf maps to label
	 * marks.
	 */
	public static final Property hasLabelRoleP = ResourceFactory.createProperty(EscoNamespace.esco + "hasLabelRole");

	public static final Property isco88CodeLabelP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "isco88CodeLabel");

	public static final Property isoCountryCodeA2P = ResourceFactory.createProperty(EscoNamespace.esco
			+ "isoCountryCodeA2");

	public static final Property isoCountryCodeA3P = ResourceFactory.createProperty(EscoNamespace.esco
			+ "isoCountryCodeA3");

	public static final Property relevantUrlP = ResourceFactory.createProperty(EscoNamespace.esco + "relevantURL");

	public static final Property locationP = ResourceFactory.createProperty(EscoNamespace.esco + "location");

	/**
	 * Gives the language used for fallback labels and notes; MetadataHelper uses en when it is
	 * missing or blank.
	 */
	public static final Property referenceLanguageP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "referenceLanguage");

	public static final Property expirationNoteP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "expirationNote");

	public static final Property learningOutcomeNoteP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "learningOutcomeNote");

	/**
	 * Together with languageP, describes a note that is a node instead of a literal: its text and
	 * its language code, which is compared ignoring case.
	 */
	public static final Property noteLiteralP = ResourceFactory.createProperty(EscoNamespace.esco + "noteLiteral");

	public static final Property languageP = ResourceFactory.createProperty(EscoNamespace.esco + "language");

	/**
	 * Properties with the flow_ prefix are built on the flow namespace, not the esco one.
	 */
	public static final Property flow_releasedWithVersionP = ResourceFactory.createProperty(EscoNamespace.flow
			+ "releasedWithVersion");

	public static final Property skillTypeP = ResourceFactory.createProperty(EscoNamespace.esco + "skillType");

	public static final Property hasNaceCodeP = ResourceFactory.createProperty(EscoNamespace.esco + "hasNACECode");

	public static final Property hasFoetCodeP = ResourceFactory.createProperty(EscoNamespace.esco + "hasFoETCode");

	/**
	 * First of the three properties of a relationship node: relationshipFor points to the owning
	 * concept, refersConcept to the target, relationshipType to the optional qualifier.
	 */
	public static final Property relationshipForP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "relationshipFor");

	public static final Property refersConceptP = ResourceFactory.createProperty(EscoNamespace.esco + "refersConcept");

	public static final Property relationshipTypeP = ResourceFactory.createProperty(EscoNamespace.esco
			+ "relationshipType");

	public static final Property flow_identifierP = ResourceFactory.createProperty(EscoNamespace.flow + "identifier");
}
