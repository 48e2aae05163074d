/*
 * Builds the relinking job that links occupations to qualifications from one spreadsheet. The bean
 * method fills a RelinkConceptScriptBean with the relation URI, the additive mode and a plugin.
 * The plugin turns spreadsheet rows into RDF statements and supplies an empty model as the
 * existing relations. It passes each single add or delete to the ImportItmRelation constant and
 * writes the new relations to one RDF file, while relations marked for deletion are dropped.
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

/**
 * Relink occupations and qualifications using Excel file
 */
public class RelinkOccupationQualificationConfig extends XlsRelationsToItmRdfTransformationConfig {

	private static final Logger log = LoggerFactory.getLogger(RelinkOccupationQualificationConfig.class);

	final private String relation = "http://www.w3.org/2004/02/skos/core#related";

	final private RelinkMode mode = RelinkMode.additive;

	/**
	 * Both plugin methods, addRelation and deleteRelation, hand their statement to this constant,
	 * so it decides how one relation is written into or removed from a model.
	 */
	final private ImportItmRelation importItmRelation = ImportItmRelation.OC_Q;

	final private String excelInputFile = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/qualification_pillar_phase3/Relationships_welding qualifications_TF.xls";

	final private String rdfFileWithNewLinks = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/qualification_pillar_phase3/Q_OCC_phase3.rdf";


	/**
	 * Double-brace initialisation: an anonymous subclass whose instance initialiser sets the
	 * source column, the target column and the sheet index before any row is read.
	 */
	final private ExcelRelationTemplateReader excelRelationTemplateReader = new ExcelRelationTemplateReader() {{
		setFrom(1);
		setTo(2);
		setSheetIndex(0);
	}};
	
	@Bean
	public RelinkConceptScriptBean relinkConceptScriptBean() {
		RelinkConceptScriptBean relinkConceptScriptBean = new RelinkConceptScriptBean();
		relinkConceptScriptBean.setRelation(relation);
		relinkConceptScriptBean.setRelinkMode(mode);
		// The script calls back into this anonymous plugin. It captures the outer fields relation,
		// importItmRelation, excelInputFile and rdfFileWithNewLinks, so it always uses this
		// class's settings.
		relinkConceptScriptBean.setRelinkConceptPlugin(new RelinkConceptPlugin() {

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
				// With an empty model, no stored links are given to the script to compare against
				// the spreadsheet rows.
				return ModelFactory.createDefaultModel(); // no existing relations from the target
			}

			@Override
			public Model loadNewRelations() {
				File excel = new File(excelInputFile);
				log.info("Start importing file '{}'", excel.getName());
				Model relationsToImport = ModelFactory.createDefaultModel();
				List<ConceptLink> relations = excelRelationTemplateReader.getRelationsFromExcel(excel);
				for (ConceptLink conceptLink : relations) {
					// Each row yields one statement of the form from URI, relation property, to
					// URI. A Jena model holds a set of statements, so a pair repeated in the sheet
					// ends up as one statement.
					relationsToImport.add(relationsToImport.createResource(conceptLink.getFrom()), getRelationProperty(relation), relationsToImport.createResource(conceptLink.getTo()));
				}
				return relationsToImport;
			}

			@Override
			public void handleNewRelations(Model rdfNewRelations) {
				log.info("write rdf new relations to create");
				JenaUtils.write(rdfNewRelations, new File(rdfFileWithNewLinks));
			}

			// Deleted relations are discarded here, so the run writes only the new-links file.
			@Override
			public void handleDeletedRelations(Model rdfDeleteRelations) {
				// do nothing
			}
		});
		return relinkConceptScriptBean;
	}

}
