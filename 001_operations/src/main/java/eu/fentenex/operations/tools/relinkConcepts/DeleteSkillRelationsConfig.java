/*
 * Spring configuration for a relink run that only removes links. It reads concept URIs from one
 * spreadsheet column and collects every statement in the RDF export whose predicate is the
 * configured relation and whose object is one of those URIs. It then writes the deletion model
 * built from them to an RDF file. The plugin supplies an empty set of new relations and the mode
 * is fullUpdate, so the script creates nothing and treats all collected statements as relations to
 * delete. Each statement becomes deletion RDF through the OC_SC relation kind.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ModelCallback;

import eu.fentenex.operations.excel.ExcelProcessor;
import eu.fentenex.operations.excel.ExcelRowProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.FileSystemResource;

@Configuration
public class DeleteSkillRelationsConfig {
	private static final Logger log = LoggerFactory.getLogger(DeleteSkillRelationsConfig.class);

	/**
	 * Predicate URI matched against the export and also given to the script as its Property, so
	 * only statements with this predicate reach the add and delete callbacks.
	 */
	private final String relation = "http://data.europa.eu/esco/model#undefined";
	/**
	 * With fullUpdate every collected statement is deleted, because no subject check narrows the
	 * set as partialUpdate would.
	 */
	private final RelinkConceptCalculationScript.RelinkMode mode = RelinkConceptCalculationScript.RelinkMode.fullUpdate;

	private final ImportItmRelation importItmRelation = ImportItmRelation.OC_SC;
	private final String excelInputFile = "C:/workspaces/esco/data/esco-data-v0/work/occupation-skill-cleanup-rel-3.40/skillsToDisconnect_rel-3.40.xls";
	private final String escoRdf = "C:/workspaces/esco/data/esco-data-v0/work/new_rdf_model/esco-v0_upgrade_4.001.rdf";
	private String rdfFileWithNewLinks;
	private final String rdfFileWithDeletedLinks = "C:/workspaces/esco/data/esco-data-v0/work/occupation-skill-cleanup-rel-3.40/OCC_SC_rel-3.40_deleted.rdf";
	private int sheetIndex;
	private int columnIndex;

	@Bean
	public RelinkConceptScriptBean relinkConceptScriptBean() {
		RelinkConceptScriptBean relinkConceptScriptBean = new RelinkConceptScriptBean();
		relinkConceptScriptBean.setRelation(relation);
		relinkConceptScriptBean.setRelinkMode(mode);
		relinkConceptScriptBean.setRelinkConceptPlugin(new RelinkConceptCalculationScript.RelinkConceptPlugin() {

			@Override
			public void addRelation(Model model, Statement newRelation, String note) {
				importItmRelation.addRelation(model, newRelation, note);
			}

			@Override
			public void deleteRelation(Model model, Statement relationToDelete) {
				importItmRelation.deleteRelation(model, relationToDelete);
			}

			@Override
			public Model loadExistingRelations() {
				ExcelProcessor excelProcessor = new ExcelProcessor();
				HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excelInputFile), sheetIndex);
				final List<String> concepts = new ArrayList<String>();
				excelProcessor.processRows(sheet, new ExcelRowProcessor() {

					@Override
					public void process(int rowNumber, HSSFRow row) {
						HSSFCell cell = row.getCell(columnIndex);
						String conceptToDisconnect = (cell != null ? cell.getStringCellValue().trim() : null);
						if (conceptToDisconnect == null || !StringUtils.startsWith(conceptToDisconnect, "http://")) {
							return;
						}
						concepts.add(conceptToDisconnect);
					}
				});
				final Model relationsToDelete = ModelFactory.createDefaultModel();
				return JenaTemplate
						.execute(JenaUtils.read(new File(escoRdf)), new ModelCallback<Model>() {

							@Override
							public Model doInModel(Model currentExport) {
								// Each listed URI is matched as object with any subject; e.g. a
								// URI that is the object of three statements logs 3 and adds all
								// three to the result model.
								for (String concept : concepts) {
									List<Statement> statements = currentExport
											.listStatements(
													null,
													ResourceFactory.createProperty(relation),
													ResourceFactory.createResource(concept))
											.toList();
									log.info("concept '{}': {} relations to disconnect", concept, statements.size());
									relationsToDelete.add(statements);
								}
								return relationsToDelete;
							}
						}, true);
			}

			@Override
			public Model loadNewRelations() {
				// An empty model makes the script's difference step yield no relations to create
				// and leaves every loaded statement as a candidate for deletion.
				return ModelFactory.createDefaultModel();
			}

			@Override
			public void handleNewRelations(Model rdfNewRelations) {
				log.info("rdf new relations (size '{}')", rdfNewRelations.size());
			}

			@Override
			public void handleDeletedRelations(Model rdfDeleteRelations) {
				log.info("write rdf relations to delete");
				JenaUtils.write(rdfDeleteRelations, new File(rdfFileWithDeletedLinks));
			}

		});
		return relinkConceptScriptBean;
	}
}
