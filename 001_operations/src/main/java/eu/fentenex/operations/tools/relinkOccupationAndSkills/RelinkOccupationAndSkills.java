/*
 * Works out which occupation–skill "undefined" links must be created or removed so that a current
 * SKOS export matches an Excel list, and writes each action set as an RDF file. run loads the
 * Excel pairs as undefinedP triples, extracts the export's undefined triples, and passes both
 * models first to the create generator and then to the delete generator. Create actions are import
 * minus existing. Delete actions are existing minus import, limited to occupations that appear in
 * the Excel. Intermediate models are closed in finally blocks.
 */
package eu.fentenex.operations.tools.relinkOccupationAndSkills;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ModelCallback;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.ontology.MondecaType;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RelinkOccupationAndSkills implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(RelinkOccupationAndSkills.class);

	/**
	 * Each path is a SpEL lookup in the JVM system properties, and an unset property leaves the
	 * field null.
	 */
	@Value("#{systemProperties['relinkOccupationAndSkills.excelFile']}")
	private String excelFile ;
	
	@Value("#{systemProperties['relinkOccupationAndSkills.current.rdfFile']}")
	private String currentSkosExportFile ;
	
	@Value("#{systemProperties['relinkOccupationAndSkills.link.rdfFile']}")
	private String rdfFileWithNewLinks ;

	@Value("#{systemProperties['relinkOccupationAndSkills.unlink.rdfFile']}")
	private String rdfFileWithDeletedLinkActions ;
	
	private final ModelOperations modelOperations ;
	
	public RelinkOccupationAndSkills () {
		modelOperations = new ModelOperations();
	}
	
	@Override
	public void run() {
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
			
			log.info("generate rdf old relations to delete");
			generateRDFDeleteRelations(newRelations, existingRelations);
		} finally {
			JenaUtils.closeQuietly(newRelations, existingRelations);
		}		
	}

	private void generateRDFNewRelations(Model relationsToImport, Model existingRelations) {
		Model rdfNewRelations = null;
		Model relationsToCreate = null;
		try {
			rdfNewRelations = ModelFactory.createDefaultModel();
			
			log.info("calculate new relations to create");
			relationsToCreate = getRelationsToCreate(relationsToImport, existingRelations);
			
			// Each undefinedP triple in the difference becomes a create action, with the
			// occupation URI as subject and the skill URI as object. asResource holds because
			// loadNewRelations only adds resource objects.
			List<Statement> statements = relationsToCreate.listStatements(null, EscoProperty.undefinedP, (RDFNode)null).toList();
			for (Statement statement : statements) {
				modelOperations.createUndefinedSkillRelation(rdfNewRelations, statement.getSubject().getURI(), statement.getObject().asResource().getURI());
			}
			
			// Model.size is the statement count of the output model, not the number of loop
			// iterations.
			log.info("{} new relations to create", rdfNewRelations.size());
			
			log.info("write rdf new relations to create");
			JenaUtils.write(rdfNewRelations, new File(rdfFileWithNewLinks));
		} finally {
			JenaUtils.closeQuietly(rdfNewRelations, relationsToCreate);
		}
	}
	
	private void generateRDFDeleteRelations(Model relationsToImport, Model existingRelations) {
		Model rdfDeleteRelations = null;
		Model relationsToDelete = null;
		try {
			rdfDeleteRelations = ModelFactory.createDefaultModel();
			
			log.info("calculate relations to delete");
			relationsToDelete = getRelationsToDelete(relationsToImport, existingRelations);
			List<Statement> statements = relationsToDelete.listStatements(null, EscoProperty.undefinedP, (RDFNode)null).toList();
			for (Statement statement : statements) {
				modelOperations.deleteRelation(rdfDeleteRelations, statement.getSubject().getURI(), MondecaType.SkillOccupationUndefined.getURI(), statement.getObject().asResource().getURI());
			}
			
			log.info("{} relations to delete", rdfDeleteRelations.size());
			
			log.info("write rdf relations to delete");
			JenaUtils.write(rdfDeleteRelations, new File(rdfFileWithDeletedLinkActions));
		} finally {
			JenaUtils.closeQuietly(rdfDeleteRelations, relationsToDelete);
		}
	}
	
	private Model getRelationsToCreate(Model relationsToImport, Model existingRelations) {
		// This is a set difference of statements: a pair listed in the Excel that already exists
		// in the export is dropped. Duplicate Excel rows have already collapsed, because a Model
		// holds each triple once.
		return relationsToImport.difference(existingRelations);
	}

	private Model getRelationsToDelete(final Model relationsToImport, Model existingRelations) {
		// Example: import {A→S1, A→S2} and existing {A→S1, A→S3, B→S4} give the difference {A→S3,
		// B→S4}. The selector keeps A→S3 because A occurs in the import. It drops B→S4, so
		// occupations absent from the Excel keep all their links.
		return JenaTemplate.execute(existingRelations.difference(relationsToImport), new ModelCallback<Model>() {
			@Override
			public Model doInModel(Model relationCandidatesToDelete) {
				return relationCandidatesToDelete.query(new SimpleSelector(null, EscoProperty.undefinedP, (RDFNode)null) {
					@Override
					public boolean selects(Statement s) {
						// contains(subject, null) matches any property. The import model only
						// holds undefinedP triples, so this asks whether the occupation has at
						// least one row in the Excel.
						return relationsToImport.contains(s.getSubject(), null);
					}
				});
			}
		},Boolean.TRUE);
	}

	private Model loadExistingRelations() {
		// The CONSTRUCT keeps only undefined triples, so the existing and import models share one
		// shape and the difference calls compare like with like.
		final String constructExistingRelations= "CONSTRUCT { ?occupation <http://data.europa.eu/esco/model#undefined> ?skill } " + 
				"WHERE { ?occupation  <http://data.europa.eu/esco/model#undefined> ?skill. }";
		log.info("Start importing file '{}' " , currentSkosExportFile);
		Model currentSkosExport = JenaUtils.read(new File(currentSkosExportFile));
		log.info("Construct model existing relations: '{}'", constructExistingRelations);
		return JenaTemplate.construct(currentSkosExport, constructExistingRelations, Boolean.TRUE);
	}

	private Model loadNewRelations() {
		File excel = new File(excelFile);
		log.info("Start importing file '{}'", excel.getName());

		// Each accepted row becomes one triple, occupation undefinedP skill, with URI resources at
		// both ends.
		Model relationsToImport = ModelFactory.createDefaultModel();
		Collection<OccupationSkillRelation> rows = OccupationSkillRelation.getRelationsFromExcel(excel);
		for (OccupationSkillRelation row : rows) {
			relationsToImport.add(relationsToImport.createResource(row.getOccupation()),
					EscoProperty.undefinedP,
					relationsToImport.createResource(row.getSkill()));
		}
		return relationsToImport;
	}
}
