/*
 * Jena Resource constants used as rdf:type values for the nodes the operations code writes. The t3
 * and itmPlugin types are built from MondecaNamespace, and the ESCO types from full URIs in the
 * data.europa.eu model namespace.
 */
package eu.fentenex.operations.ontology;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing standard types as well as ESCO model types for entities of mondeca model used in application.
 */
public interface MondecaType {

	public static final Resource PreferredTerm = ResourceFactory.createResource(MondecaNamespace.t3 + "PreferredTerm");

	public static final Resource NonPrefTerm = ResourceFactory.createResource(MondecaNamespace.t3
			+ "SimpleNonPreferredTerm");

	public static final Resource ConceptTerms = ResourceFactory.createResource(MondecaNamespace.t3 + "ConceptTerms");

	/**
	 * The broader/narrower relation class has the local name BN in the t3 namespace.
	 */
	public static final Resource BroaderNarrower = ResourceFactory.createResource(MondecaNamespace.t3 + "BN");

	public static final Resource SkillOccupationUndefined = ResourceFactory
			.createResource("http://data.europa.eu/esco/model#SkillOccupationUndefined");

	public static final Resource OccupationQualificationRelated = ResourceFactory
			.createResource("http://data.europa.eu/esco/model#OccupationQualificationRelated");

	/**
	 * The constant name puts skill first, but its URI ends in QualificationSkillRelated, so code
	 * matching on the URI must use that form.
	 */
	public static final Resource SkillQualificationRelated = ResourceFactory
			.createResource("http://data.europa.eu/esco/model#QualificationSkillRelated");

	/**
	 * These three action types mark the blank nodes that ModelOperations creates for deleting or
	 * deprecating a concept and for removing an association.
	 */
	public static final Resource DeleteConceptAction = ResourceFactory.createResource(MondecaNamespace.itmPlugin
			+ "DeleteConceptAction");

	public static final Resource DeprecateConceptAction = ResourceFactory.createResource(MondecaNamespace.itmPlugin
			+ "DeprecateConceptAction");

	public static final Resource DeleteAssociationAction = ResourceFactory.createResource(MondecaNamespace.itmPlugin
			+ "DeleteAssociationAction");

	public static final Resource OccupationGroupR = ResourceFactory
			.createResource("http://data.europa.eu/esco/model#OccupationGroup");

	public static final Resource SkillGroupR = ResourceFactory
			.createResource("http://data.europa.eu/esco/model#SkillGroup");

	public static final Resource QualificationGroupR = ResourceFactory
			.createResource("http://data.europa.eu/esco/model#QualificationGroup");
}
