/*
 * Supplies a relink bean for skos:broader in additive mode. Its plugin reads links from the first
 * sheet of one spreadsheet, passes them on as broader triples and writes the resulting new
 * relations to a fixed RDF file. The calculation is given an empty model as the existing
 * relations, so nothing from an exported model is consulted, even though the class also holds an
 * RDF path and Skill domain and range collections. Statement-level add and delete go through
 * ImportItmRelation.BROADER. Unlike the qualification config, the class has no @Configuration
 * annotation, so the @Bean method takes effect only if something else registers the class.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.query.ResourceCollection;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;

public class RelinkSkillGroupSkillGroupConfig extends XlsRelationsToItmRdfTransformationConfig {

	private static final Logger log = LoggerFactory.getLogger(RelinkSkillGroupSkillGroupConfig.class);

	private final String relation = "http://www.w3.org/2004/02/skos/core#broader";
	private final ResourceCollection domain = ResourceCollection.single("http://data.europa.eu/esco/model#Skill");
	private final ResourceCollection range = ResourceCollection.single("http://data.europa.eu/esco/model#Skill");
	private final RelinkConceptCalculationScript.RelinkMode mode = RelinkConceptCalculationScript.RelinkMode.additive;
	private final ImportItmRelation importItmRelation = ImportItmRelation.BROADER;

	private final String excelInputFile = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/skill_pillar_phase3/MissingCommunicationSGSGRelations.xls";
	private final String escoRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.604.rdf";
	private final String rdfFileWithNewLinks = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/skill_pillar_phase3/communication-SG_SG.rdf";

	/**
	 * Initializer block run at construction: from 2, to 6, sheet index 0. Both loadNewRelations
	 * and the triples it builds depend on these three values.
	 */
	private final ExcelRelationTemplateReader excelRelationTemplateReader = new ExcelRelationTemplateReader() {
		{
			this.setFrom(2);
			this.setTo(6);
			this.setSheetIndex(0);
		}
	};

	@Bean
	public RelinkConceptScriptBean relinkConceptScriptBean() {

		final RelinkConceptScriptBean relinkConceptScriptBean = new RelinkConceptScriptBean();
		relinkConceptScriptBean.setRelation(relation);
		relinkConceptScriptBean.setRelinkMode(mode);

		relinkConceptScriptBean.setRelinkConceptPlugin(new RelinkConceptCalculationScript.RelinkConceptPlugin() {

			@Override
			public void addRelation(final Model model, final Statement newRelation, final String note) {
				// The note passed in by the calculation is forwarded unchanged. How it is stored
				// is up to ImportItmRelation.BROADER.
				importItmRelation.addRelation(model, newRelation, note);
			}

			@Override
			public void deleteRelation(final Model model, final Statement relationToDelete) {
				importItmRelation.deleteRelation(model, relationToDelete);

			}

			@Override
			public Model loadExistingRelations() {
				// Returns a new, empty model on every call. The inherited loadExistingRelations
				// overloads that read escoRdf are not used here.
				return ModelFactory.createDefaultModel();
			}

			@Override
			public Model loadNewRelations() {
				final File excel = new File(excelInputFile);
				log.info("Start importing file '{}'", excel.getName());
				final Model relationsToImport = ModelFactory.createDefaultModel();

				// One triple per link, using the property cached by getRelationProperty, so every
				// triple shares a single Property instance. Duplicate links collapse, because a
				// Jena model holds each statement once.
				for (final ConceptLink conceptLink : excelRelationTemplateReader.getRelationsFromExcel(excel)) {
					relationsToImport.add(
							relationsToImport.createResource(conceptLink.getFrom()),
							getRelationProperty(relation),
							relationsToImport.createResource(conceptLink.getTo()));
				}
				return relationsToImport;
			}

			@Override
			public void handleNewRelations(final Model rdfNewRelations) {
				log.info("write rdf new relations to create");
				// The file at rdfFileWithNewLinks is the only output of the run.
				// handleDeletedRelations below discards its model.
				JenaUtils.write(rdfNewRelations, new File(rdfFileWithNewLinks));
			}

			@Override
			public void handleDeletedRelations(final Model rdfDeleteRelations) {
				// nothing to do here
			}
		});
		return relinkConceptScriptBean;
	}

}
