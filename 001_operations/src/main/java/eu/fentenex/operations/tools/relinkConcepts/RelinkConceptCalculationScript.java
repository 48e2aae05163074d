/*
 * Works out which relations to create and which to delete by comparing a model of relations to
 * import with a model of existing ones. A plugin loads both input models, turns each selected
 * statement into RDF through addRelation and deleteRelation, and receives the finished models.
 * Only statements whose predicate is the configured relation are considered. Instances come from
 * the Builder, which checks that relation, mode and plugin are all set. The run order is fixed:
 * load new, load existing, build creations, then build deletions unless the mode is additive.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ModelCallback;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelinkConceptCalculationScript {
	private static final Logger log = LoggerFactory.getLogger(RelinkConceptCalculationScript.class);

	/**
	 * additive only adds; partialUpdate also deletes existing links of subjects that appear in the
	 * import; fullUpdate deletes every existing link absent from the import.
	 */
	public enum RelinkMode {
		additive, partialUpdate, fullUpdate
	}

	public interface RelinkConceptPlugin {

		Model loadExistingRelations();

		Model loadNewRelations();

		void addRelation(Model model, Statement statement, String note);

		void deleteRelation(Model model, Statement statement);

		void handleNewRelations(Model rdfNewRelations);

		void handleDeletedRelations(Model rdfDeleteRelations);
	}

	public static class Builder {
		/**
		 * Setters fill this prototype, and build copies its fields into a fresh instance, so later
		 * setter calls do not change a script that was already built.
		 */
		private final RelinkConceptCalculationScript prototype = new RelinkConceptCalculationScript();

		public Builder setRelation(Property relation) {
			prototype.relation = relation;
			return this;
		}

		public Builder setMode(RelinkMode mode) {
			prototype.mode = mode;
			return this;
		}

		public Builder setRelinkConceptPlugin(RelinkConceptPlugin relinkConceptPlugin) {
			prototype.relinkConceptPlugin = relinkConceptPlugin;
			return this;
		}

		/**
		 * Each call builds and runs a new script, so calling it twice performs the whole
		 * calculation twice.
		 */
		public Builder run() {
			build().run();
			return this;
		}

		private RelinkConceptCalculationScript build() {
			TenforceException.when(prototype.relation == null);
			TenforceException.when(prototype.mode == null);
			TenforceException.when(prototype.relinkConceptPlugin == null);
			RelinkConceptCalculationScript build = new RelinkConceptCalculationScript();
			build.relation = prototype.relation;
			build.mode = prototype.mode;
			build.relinkConceptPlugin = prototype.relinkConceptPlugin;
			return build;
		}
	}

	private Property relation;
	private RelinkMode mode;
	private RelinkConceptPlugin relinkConceptPlugin;

	protected RelinkConceptCalculationScript() {
	}

	protected final void run() {
		Model newRelations = null;
		Model existingRelations = null;
		try {
			log.info("load new relations");
			newRelations = loadNewRelations();
			log.info("{} new relations to import", newRelations.size());

			log.info("load existing relations");
			existingRelations = loadExistingRelations();
			log.info("{} existing relations", existingRelations.size());

			log.info("generate rdf new relations to create");
			generateRDFNewRelations(newRelations, existingRelations);

			if (mode != RelinkMode.additive) {
				log.info("generate rdf old relations to delete");
				generateRDFDeleteRelations(newRelations, existingRelations);
			}
		} finally {
			// Both input models are closed only after the creation and deletion steps, since both
			// steps read them.
			JenaUtils.closeQuietly(newRelations, existingRelations);
		}
	}

	protected Model loadNewRelations() {
		return relinkConceptPlugin.loadNewRelations();
	}

	protected Model loadExistingRelations() {
		return relinkConceptPlugin.loadExistingRelations();
	}

	private void generateRDFNewRelations(Model relationsToImport, Model existingRelations) {
		Model rdfNewRelations = null;
		Model relationsToCreate = null;
		try {
			rdfNewRelations = ModelFactory.createDefaultModel();
			log.info("calculate new relations to create");
			relationsToCreate = getRelationsToCreate(relationsToImport, existingRelations);
			List<Statement> statements = relationsToCreate
					.listStatements(null, relation, (RDFNode) null)
					.toList();
			for (Statement statement : statements) {
				// The note is always null here, so plugins receive no note for computed relations.
				relinkConceptPlugin.addRelation(rdfNewRelations, statement, null);
			}
			log.info("{} new relations to create", rdfNewRelations.size());
			// The plugin must consume or copy the model within this call, because the model is
			// closed in the finally block right after.
			relinkConceptPlugin.handleNewRelations(rdfNewRelations);
		} finally {
			JenaUtils.closeQuietly(rdfNewRelations, relationsToCreate);
		}
	}

	protected Model getRelationsToCreate(Model relationsToImport, Model existingRelations) {
		// Yields statements in the import that are not already present; e.g. import {A r X, A r Y}
		// and existing {A r X} give {A r Y}.
		return relationsToImport.difference(existingRelations);
	}

	private void generateRDFDeleteRelations(Model relationsToImport, Model existingRelations) {
		Model rdfDeleteRelations = null;
		Model relationsToDelete = null;
		try {
			rdfDeleteRelations = ModelFactory.createDefaultModel();
			log.info("calculate relations to delete");
			relationsToDelete = getRelationsToDelete(relationsToImport, existingRelations);
			for (Statement statement : relationsToDelete
					.listStatements(null, relation, (RDFNode) null)
					.toList()) {
				relinkConceptPlugin.deleteRelation(rdfDeleteRelations, statement);
			}
			log.info("{} relations to delete", rdfDeleteRelations.size());
			relinkConceptPlugin.handleDeletedRelations(rdfDeleteRelations);
		} finally {
			JenaUtils.closeQuietly(rdfDeleteRelations, relationsToDelete);
		}
	}

	protected Model getRelationsToDelete(final Model relationsToImport, Model existingRelations) {
		// Existing statements missing from the import; the selector below then narrows them by
		// predicate and mode.
		Model existingOnesNotIncludedInImport = existingRelations.difference(relationsToImport);
		return JenaTemplate.execute(existingOnesNotIncludedInImport,
				new ModelCallback<Model>() {

					@Override
					public Model doInModel(Model existingOnesNotIncludedInImport) {
						return existingOnesNotIncludedInImport
								.query(new SimpleSelector(null, relation, (RDFNode) null) {

									@Override
									public boolean selects(Statement s) {
										if (mode == RelinkMode.partialUpdate) {
											// Keeps a statement only when its subject has some
											// statement in the import; e.g. with import {A r X}
											// and existing {A r Y, B r Z}, A r Y is deleted and B
											// r Z is kept, while fullUpdate deletes both.
											return relationsToImport.contains(s.getSubject(), null);
										}
										if (mode == RelinkMode.fullUpdate) {
											return true;
										}
										// run never reaches this step in additive mode, and any
										// mode not handled above selects nothing.
										return false;
									}
								});
					}
				},
				true);
	}

	public Property getRelation() {
		return relation;
	}

	public RelinkMode getMode() {
		return mode;
	}
}
