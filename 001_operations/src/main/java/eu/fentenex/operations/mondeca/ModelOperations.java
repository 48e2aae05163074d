/*
 * Appends RDF statements to a caller-supplied Jena model that describe edits in Mondeca terms:
 * concept deletions and deprecations, association removals, and new broader/narrower, skill,
 * occupation and qualification links. Each action method calls a private helper that creates a
 * fresh blank node, types it with an action class and points it at the concept through
 * t3_onConcept. The action method then adds its own parameters to that node. Relation methods
 * either build a typed blank node holding both ends or add one direct triple. The class keeps no
 * state between calls.
 */
package eu.fentenex.operations.mondeca;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.operations.ontology.MondecaType;

import org.apache.commons.lang.StringUtils;

/**
 * Operations on generated model for use in procedures
 */
public class ModelOperations {

	/**
	 * Besides the type and target added by createDeleteAction, the node gets deleteTerms set to a
	 * boolean typed literal true.
	 */
	public void deleteConcept(Model model, String uri) {
		Resource actionRes = createDeleteAction(model, uri);
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.itmPlugin_deleteTerms, ResourceFactory
				.createTypedLiteral(true)));
	}

	/**
	 * The receiving concept is stored as a resource, giving three triples on the node: type,
	 * deprecated concept and receiving concept.
	 */
	public void deprecateConcept(Model model, String uri, String into) {
		Resource actionRes = createDeprecateAction(model, uri);
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.actions_receivingObject, ResourceFactory
				.createResource(into)));
	}

	/**
	 * conceptFrom becomes the t3_onConcept target, so each call adds four triples on one new blank
	 * node: type, source concept, association type and associated topic.
	 */
	public void deleteRelation(Model model, String conceptFrom, String associationType, String conceptTo) {
		Resource actionRes = createDeleteAssociationAction(model, conceptFrom);
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.itmPlugin_associationTypeToDelete,
				ResourceFactory.createResource(associationType)));
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.itmPlugin_delete_assoc_associatedTopic,
				ResourceFactory.createResource(conceptTo)));
	}

	public void createBroaderNarrowRelation(Model model, String broaderUri, String narrowerUri) {
		createBroaderNarrowRelation(model, ResourceFactory.createResource(broaderUri), ResourceFactory
				.createResource(narrowerUri));
	}

	/**
	 * The relation is a new blank node, so repeating a call with the same pair adds a second BN
	 * node instead of being absorbed into the first.
	 */
	public void createBroaderNarrowRelation(Model model, Resource broader, Resource narrower) {
		Resource resource = ResourceFactory.createResource();
		model.add(resource, RDF.type, MondecaType.BroaderNarrower);
		model.add(resource, MondecaProperty.t3_broader, broader);
		model.add(resource, MondecaProperty.t3_narrower, narrower);
	}

	/**
	 * The skill goes under undefinedP and the occupation under undefinedOfP.
	 */
	public void createUndefinedSkillRelation(Model model, String occupationUri, String skillUri) {
		Resource resource = ResourceFactory.createResource();
		model.add(resource, RDF.type, MondecaType.SkillOccupationUndefined);
		model.add(resource, EscoProperty.undefinedP, ResourceFactory.createResource(skillUri));
		model.add(resource, EscoProperty.undefinedOfP, ResourceFactory.createResource(occupationUri));
	}

	public void createSkillQualificationRelation(Model model, String skillUri, String qualificationUri) {
		Resource resource = ResourceFactory.createResource();
		model.add(resource, RDF.type, MondecaType.SkillQualificationRelated);
		model.add(resource, MondecaProperty.relatedQualification, ResourceFactory.createResource(StringUtils.replace(
				qualificationUri, "http://ec.europa.eu/esco/model#", "itm:n#_")));
		model.add(resource, MondecaProperty.relatedSkill, ResourceFactory.createResource(skillUri));
	}

	public void createOccupationQualificationRelation(Model model, String occupationUri, String qualificationUri) {
		Resource resource = ResourceFactory.createResource();
		model.add(resource, RDF.type, MondecaType.OccupationQualificationRelated);
		model.add(resource, MondecaProperty.relatedQualification, ResourceFactory.createResource(StringUtils.replace(
				qualificationUri, "http://ec.europa.eu/esco/model#", "itm:n#_")));
		model.add(resource, MondecaProperty.relatedOccupation, ResourceFactory.createResource(occupationUri));
	}

	/**
	 * Adds a single direct triple, so repeating the call with the same pair leaves the model
	 * unchanged, since a Jena model holds each statement once.
	 */
	public void createHasAwardingBodyRelation(Model model, String qualificationUri, String abUri) {
		model.add(ResourceFactory.createResource(qualificationUri), EscoProperty.hasAwardingBodyP, ResourceFactory
				.createResource(abUri));
	}

	/**
	 * The EQF level is stored as a resource URI, not as a literal.
	 */
	public void createEQFRelation(Model model, String qualificationUri, String eqfLevel) {
		model.add(ResourceFactory.createResource(qualificationUri), EscoProperty.hasEqfLevelP, ResourceFactory
				.createResource(eqfLevel));
	}

	/**
	 * The three helpers differ only in the action type; each returns the new node so the caller
	 * can attach its own parameters to it.
	 */
	private Resource createDeleteAction(Model model, String uri) {
		Resource actionRes = ResourceFactory.createResource();
		model.add(ResourceFactory.createStatement(actionRes, RDF.type, MondecaType.DeleteConceptAction));
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.t3_onConcept, ResourceFactory
				.createResource(uri)));
		return actionRes;
	}

	private Resource createDeprecateAction(Model model, String uri) {
		Resource actionRes = ResourceFactory.createResource();
		model.add(ResourceFactory.createStatement(actionRes, RDF.type, MondecaType.DeprecateConceptAction));
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.t3_onConcept, ResourceFactory
				.createResource(uri)));
		return actionRes;
	}

	private Resource createDeleteAssociationAction(Model model, String uri) {
		Resource actionRes = ResourceFactory.createResource();
		model.add(ResourceFactory.createStatement(actionRes, RDF.type, MondecaType.DeleteAssociationAction));
		model.add(ResourceFactory.createStatement(actionRes, MondecaProperty.t3_onConcept, ResourceFactory
				.createResource(uri)));
		return actionRes;
	}

}
