/*
 * Jena Property constants that the operations code uses as predicates when writing statements.
 * Most are built by joining a namespace from MondecaNamespace with a local name, while the ESCO
 * model properties carry their full URI inline. Each is created once when the interface is
 * initialised and is then shared by every user.
 */
package eu.fentenex.operations.ontology;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing constants for properties used in application.
 */
public interface MondecaProperty {

	/**
	 * The two-argument createProperty joins namespace and local name, giving the same URI form as
	 * the concatenation used by the other constants.
	 */
	public static final Property actions_receivingObject = ResourceFactory.createProperty(
			MondecaNamespace.actions, "receivingObject");

	public static final Property t3_onConcept = ResourceFactory.createProperty(MondecaNamespace.t3 + "onConcept");

	public static final Property t3_withLanguage = ResourceFactory.createProperty(MondecaNamespace.t3
			+ "withLanguage");

	public static final Property t3_withLabel = ResourceFactory.createProperty(MondecaNamespace.t3 + "withLabel");

	public static final Property t3_inGroup = ResourceFactory.createProperty(MondecaNamespace.t3 + "inGroup");

	public static final Property t3_language = ResourceFactory.createProperty(MondecaNamespace.t3 + "language");

	/**
	 * The broader and narrower predicates use the short local names bt and nt; ModelOperations
	 * puts both on one BN node to link the two concepts.
	 */
	public static final Property t3_broader = ResourceFactory.createProperty(MondecaNamespace.t3 + "bt");

	public static final Property t3_narrower = ResourceFactory.createProperty(MondecaNamespace.t3 + "nt");

	public static final Property t3_forConcept = ResourceFactory.createProperty(MondecaNamespace.t3 + "forConcept");

	public static final Property t3_prefTerm = ResourceFactory.createProperty(MondecaNamespace.t3 + "prefTerm");

	public static final Property t3_usedTerm = ResourceFactory.createProperty(MondecaNamespace.t3 + "usedTerm");

	/**
	 * The three itmPlugin properties parametrise deletion actions: a delete-terms flag, plus the
	 * association type and associated topic of an association to remove.
	 */
	public static final Property itmPlugin_deleteTerms = ResourceFactory.createProperty(MondecaNamespace.itmPlugin
			+ "deleteTerms");

	public static final Property itmPlugin_associationTypeToDelete = ResourceFactory
			.createProperty(MondecaNamespace.itmPlugin + "associationTypeToDelete");

	public static final Property itmPlugin_delete_assoc_associatedTopic = ResourceFactory
			.createProperty(MondecaNamespace.itmPlugin + "delete_assoc_associatedTopic");

	public static final Property translationExpected = ResourceFactory.createProperty(MondecaNamespace.eurovoc
			+ "translationExpected");

	public static final Property relevantURL = ResourceFactory
			.createProperty(MondecaNamespace.eurovoc + "relevantURL");

	public static final Property relatedOccupation = ResourceFactory
			.createProperty("http://data.europa.eu/esco/model#relatedOccupation");

	public static final Property relatedSkill = ResourceFactory
			.createProperty("http://data.europa.eu/esco/model#relatedSkill");

	/**
	 * ModelOperations stores the rewritten qualification URI under this property for both skill
	 * and occupation qualification relations.
	 */
	public static final Property relatedQualification = ResourceFactory
			.createProperty("http://data.europa.eu/esco/model#relatedQualification");

	public static final Property noteOnAssoc = ResourceFactory
			.createProperty("http://data.europa.eu/esco/model#noteOnAssoc");

	public static final Property eqfNotation = ResourceFactory
			.createProperty("http://data.europa.eu/esco/model#EQFNotation");

	public static final Property legacyURI = ResourceFactory
			.createProperty("http://data.europa.eu/esco/model#legacyURI");

}
