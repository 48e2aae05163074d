/*
 * Lists the kinds of relation the relink script can import and maps each one to the
 * ModelOperations call that writes it into a target model. Each constant reads the subject and
 * object URIs of the given statement and passes them on.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Statement;

import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.ontology.MondecaType;

public enum ImportItmRelation {
	OC_SC {

		@Override
		public void addRelation(Model model, Statement statement, String note) {
			// The statement's object must be a resource; the subject URI is passed first and the
			// object URI second.
			String skillUri = statement.getResource().getURI();
			modelOperations.createUndefinedSkillRelation(model, statement.getSubject().getURI(), skillUri);
		}

		@Override
		public void deleteRelation(Model model, Statement statement) {
			// Deletion names the undefined skill–occupation type explicitly and keeps the
			// subject-then-object order of the creation call.
			modelOperations.deleteRelation(
					model,
					statement.getSubject().getURI(),
					MondecaType.SkillOccupationUndefined.getURI(),
					statement.getObject().asResource().getURI());
		}

	}, BROADER {

		@Override
		public void addRelation(Model model, Statement statement, String note) {
			// The order is reversed here: for a statement A r B, B's URI is passed first and A's
			// second.
			modelOperations.createBroaderNarrowRelation(
					model,
					statement.getResource().getURI(),
					statement.getSubject().getURI());
		}

		@Override
		public void deleteRelation(Model model, Statement statement) {
			// Unlike addRelation, deletion passes subject then object, together with the
			// broader/narrower type URI.
			modelOperations.deleteRelation(
					model,
					statement.getSubject().getURI(),
					MondecaType.BroaderNarrower.getURI(),
					statement.getResource().getURI());
		}

	}, OC_Q {

		@Override
		public void addRelation(Model model, Statement statement, String note) {
			modelOperations.createOccupationQualificationRelation(
					model,
					statement.getSubject().getURI(),
					statement.getResource().getURI());
		}

		@Override
		public void deleteRelation(Model model, Statement statement) {
		}

	}, SC_Q {

		@Override
		public void addRelation(Model model, Statement statement, String note) {
			modelOperations.createSkillQualificationRelation(
					model,
					statement.getSubject().getURI(),
					statement.getResource().getURI());
		}

		@Override
		public void deleteRelation(Model model, Statement statement) {
		}

	}, Q_AB {

		@Override
		public void addRelation(Model model, Statement statement, String note) {
			modelOperations.createHasAwardingBodyRelation(
					model,
					statement.getSubject().getURI(),
					statement.getResource().getURI());
		}

		@Override
		public void deleteRelation(Model model, Statement statement) {
		}

	}, Q_EQF {

		@Override
		public void addRelation(Model model, Statement statement, String note) {
			modelOperations.createEQFRelation(
					model,
					statement.getSubject().getURI(),
					statement.getResource().getURI());
		}

		@Override
		public void deleteRelation(Model model, Statement statement) {
		}

	};

	/**
	 * Each constant holds its own ModelOperations instance, created once when the enum is
	 * initialised.
	 */
	protected final ModelOperations modelOperations = new ModelOperations();

	public abstract void addRelation(Model model, Statement statement, String note);

	public abstract void deleteRelation(Model model, Statement statement);
}
