/*
 * Builds the relinking job for occupation to skill links. The bean method fills a
 * RelinkConceptScriptBean with the relation URI, the additive mode and a plugin. The plugin reads
 * the current links from an RDF model file through the superclass and reads the wanted links from
 * a spreadsheet. It passes single adds and deletes to the ImportItmRelation constant. Two outputs
 * result: the relations to create go to one RDF file and the relations to delete go to another.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.tools.relinkConcepts.RelinkConceptCalculationScript.RelinkConceptPlugin;
import eu.fentenex.operations.tools.relinkConcepts.RelinkConceptCalculationScript.RelinkMode;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Relink occupations and skills using Excel file
 */
@Configuration
public class RelinkOccupationSkillConfig extends XlsRelationsToItmRdfTransformationConfig {

	private static final Logger log = LoggerFactory.getLogger(RelinkOccupationSkillConfig.class);

	final private String relation = "http://data.europa.eu/esco/model#undefined";

	final private RelinkMode mode = RelinkMode.additive;

	/**
	 * Performs each per-statement add and delete for the occupation to skill relation. The plugin
	 * holds no other logic for changing a model.
	 */
	final private ImportItmRelation importItmRelation = ImportItmRelation.OC_SC;

	final private String excelInputFile = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/occupation-skill-cleanup-phase3/LC 2_result_ REAL legacy URI only_splitted_TF.xls";

	/**
	 * RDF file whose stored relations are loaded as the existing links. The spreadsheet rows are
	 * set against these.
	 */
	final private String escoRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.609.rdf";

	final private String rdfFileWithNewLinks = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/occupation-skill-cleanup-phase3/OCC_SC_phase3_part_2.rdf";
	final private String rdfFileWithDeletedLinks = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/occupation-skill-cleanup-phase3/OCC_SC_phase3_deleted_part_2.rdf";


	/**
	 * Double-brace initialisation sets the from column, the to column and the sheet index on an
	 * anonymous reader subclass. It runs once, when this configuration object is built.
	 */
	final private ExcelRelationTemplateReader excelRelationTemplateReader = new ExcelRelationTemplateReader() {{
		setFrom(0);
		setTo(2);
		setSheetIndex(1);
	}};

	@Bean
	public RelinkConceptScriptBean relinkConceptScriptBean() {
		RelinkConceptScriptBean relinkConceptScriptBean = new RelinkConceptScriptBean();
		relinkConceptScriptBean.setRelation(relation);
		relinkConceptScriptBean.setRelinkMode(mode);
		// The anonymous plugin captures the outer fields, so every path and the relation URI come
		// from this class.
		relinkConceptScriptBean.setRelinkConceptPlugin(new RelinkConceptPlugin() {

			@Override
			public void addRelation(Model model, Statement newRelation, String note) {
				importItmRelation.addRelation(model, newRelation, note);
			}

			@Override
			public void deleteRelation(Model model, Statement linkToDelete) {
				importItmRelation.deleteRelation(model, linkToDelete);
			}

			@Override
			public Model loadExistingRelations() {
				// Qualified with the outer instance because the anonymous class's own no-argument
				// loadExistingRelations hides the inherited two-argument method by name. Without
				// the qualifier the call would not compile.
				return RelinkOccupationSkillConfig.this.loadExistingRelations(relation, escoRdf);
			}

			@Override
			public Model loadNewRelations() {
				File excel = new File(excelInputFile);
				log.info("Start importing file '{}'", excel.getName());
				Model relationsToImport = ModelFactory.createDefaultModel();
				List<ConceptLink> relations = excelRelationTemplateReader.getRelationsFromExcel(excel);
				for (ConceptLink conceptLink : relations) {
					// Each spreadsheet row becomes one statement from the source URI to the target
					// URI under the configured relation. Duplicate row pairs collapse, since the
					// model stores a set of statements.
					relationsToImport.add(relationsToImport.createResource(conceptLink.getFrom()), getRelationProperty(relation), relationsToImport.createResource(conceptLink.getTo()));
				}
				return relationsToImport;
			}

			@Override
			public void handleNewRelations(Model rdfNewRelations) {
				log.info("write rdf new relations to create");
				JenaUtils.write(rdfNewRelations, new File(rdfFileWithNewLinks));
			}

			@Override
			public void handleDeletedRelations(Model rdfDeleteRelations) {
				log.info("write rdf relations to delete");
				// Deletions go to their own file, so additions and removals can be applied
				// separately.
				JenaUtils.write(rdfDeleteRelations, new File(rdfFileWithDeletedLinks));
			}
		});
		return relinkConceptScriptBean;
	}

}
