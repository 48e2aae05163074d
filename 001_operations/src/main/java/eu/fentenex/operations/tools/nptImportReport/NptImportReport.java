/*
 * Checks whether the labels queued for import as non-preferred terms are present in an exported
 * SKOS model. run() hands the export model to one callback, which for each of the 22 languages
 * runs a report for the occupation pillar and one for the skill pillar, each against its own
 * import file. Each report lower-cases and trims the labels from both sides and pairs them with
 * concept and language. The pairs found only on the import side go to a CSV file for that language
 * and pillar.
 */
package eu.fentenex.operations.tools.nptImportReport;

import com.Ostermiller.util.ExcelCSVPrinter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.helper.StringHelper;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ModelCallback;
import com.tenforce.pattern.VoidFunction;

import eu.fentenex.core.Pillar;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.CsvWriterService;
import eu.fentenex.operations.jena.ModelOperations;
import eu.fentenex.operations.ontology.MondecaProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NptImportReport implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(NptImportReport.class);

	@Autowired(required = true)
	private CsvWriterService csvWriterService;

	private static final String exportFile = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco_v0_upgrade_2.231.2.rdf";

	private static final String importFile = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/itm_import_client/"
			+ "upgrades/321_label_converter_add_npt/label_converter_npt_{}_{}.rdf";

	/**
	 * 22 language codes; with two pillars this gives 44 import files to read and up to 44 CSV
	 * reports.
	 */
	private static final String[] languages = new String[] { "bg", "cs", "da", "de", "el", "en", "es", "et", "fi",
			"fr", "hu", "it", "lt", "lv", "mt", "nl", "pl", "pt", "ro", "sk", "sl", "sv"};

	@Override
	public void run() {
		// The initializer block of the anonymous subclass configures the operation before run().
		// The export model reaches doInModel and is shared by every language and pillar pass that
		// follows.
		new ModelOperations() {
			{
				setName("itm skos export");
				setModelFile(exportFile);
				setModelCallback(new ModelCallback() {
					@Override
					public Object doInModel(final Model exportModel) {
						for (final String language : languages) {
							NptImportReport.this.run(exportModel, Pillar.occupation, language);
							NptImportReport.this.run(exportModel, Pillar.skill, language);
						}
						return null;
					}
				});
			}
		}.run();
	}

	
	/**
	 * Opens the import file for one language and pillar the same way and hands both models to
	 * report(). NptImportReport.this is needed because a plain this inside the anonymous classes
	 * refers to those classes.
	 */
	public void run(final Model exportModel, final Pillar pillar, final String language) {

		log.info("language {} - pillar {}", language, pillar.getMemberIndicator());

		new ModelOperations() {
			{
				setName("npts to import");
				setModelFile(NptImportReport.this.importFileName(pillar, language));
				setModelCallback(new ModelCallback() {
					@Override
					public Object doInModel(final Model modelToImport) {
						NptImportReport.this.report(exportModel, modelToImport, pillar, language);
						return null;
					}
				});
			}
		}.run();
	}

	private void report(final Model exportModel, final Model importModel, final Pillar pillar, final String language) {

		// The CONSTRUCT emits one skos:altLabel triple for each SKOS-XL preferred or alternative
		// label of every concept typed with the pillar's type. An import label that matches a
		// preferred label therefore counts as present. lang() must equal the code exactly, so a
		// form tagged en-GB is not counted for en.
		final String constructExport = new StringBuilder() //
		.append("CONSTRUCT { ?concept <http://www.w3.org/2004/02/skos/core#altLabel> ?literalForm } ") //
		.append("WHERE { ") //
		.append("?concept  <").append(RDF.type).append("> <").append(pillar.getType()).append(">. ") //
		.append("{ { ?concept <").append("http://www.w3.org/2008/05/skos-xl#prefLabel").append("> ?label } ") //
		.append("UNION { ?concept <").append("http://www.w3.org/2008/05/skos-xl#altLabel").append("> ?label } }. ") //
		.append("?label <").append("http://www.w3.org/2008/05/skos-xl#literalForm").append("> ?literalForm. ") //
		.append("FILTER(lang(?literalForm)='").append(language).append("') ") //
		.append("}").toString();

		// Declared outside the try so the finally block can close whichever models were created;
		// any not yet reached are still null.
		Model exportedNpt = null;
		Model importedNptNormalized = null;
		Model exportedNptNormalized = null;
		Model notImported = null;
		try {

			// load npts to import
			log.info("Load npts to import...");
			importedNptNormalized = ModelFactory.createDefaultModel();
			// Each action resource names a concept and a label. The label is lower-cased, trimmed
			// and tagged with the report language, whatever tag it had; e.g. ' Welder' becomes
			// 'welder'@de for de.
			final List<Resource> actions = importModel.listResourcesWithProperty(MondecaProperty.t3_onConcept).toList();
			for (final Resource action : actions) {
				final Resource concept = action.getProperty(MondecaProperty.t3_onConcept).getObject().asResource();
				final String label = StringUtils.trim(StringUtils.lowerCase(action.getProperty(MondecaProperty.t3_withLabel).getLiteral().getString()));
				importedNptNormalized.add(importedNptNormalized.createStatement(concept,
						SkosProperty.altLabelP, importedNptNormalized.createLiteral(label, language)));
			}
			log.info("npts to import size: {}", importedNptNormalized.size());

			// load exported npts
			log.info("Load exported npts...");
			exportedNpt = JenaTemplate.construct(exportModel, constructExport);
			exportedNptNormalized = ModelFactory.createDefaultModel();
			final List<Resource> nptConcepts = exportedNpt.listResourcesWithProperty(SkosProperty.altLabelP).toList();
			for (final Resource concept : nptConcepts) {
				final List<Statement> altLabels = concept.listProperties(SkosProperty.altLabelP).toList();
				for (final Statement altLabel : altLabels) {
					// Same normalization as the import side, so 'Welder ' in the export and '
					// welder' in the import both become 'welder' and compare equal.
					final String label = StringUtils.trim(StringUtils.lowerCase(altLabel.getLiteral().getString()));
					exportedNptNormalized.add(exportedNptNormalized.createStatement(concept,
							SkosProperty.altLabelP, exportedNptNormalized.createLiteral(label, language)));
				}
			}
			log.info("exported npts size: {}", exportedNpt.size());

			// load missing npts
			log.info("load missing npts...");
			// difference keeps the import statements absent from the export side; labels found
			// only in the export are ignored. A match needs the same concept, the same property
			// and the same normalized literal with the same language.
			notImported = importedNptNormalized.difference(exportedNptNormalized);
			final long number = notImported.size();
			// No CSV is written when every import label was found, so a missing file means nothing
			// was missing for that language and pillar.
			if (number > 0) {
				log.error("not imported npts: size: {}", number);

				log.info("report not imported npts...");
				// e.g. for de: missing_npt_de_, then the pillar's member indicator, then .csv.
				final String fileName = "missing_npt_" + language + "_" + pillar.getMemberIndicator() + ".csv";
				writeModel(notImported, fileName);
			}
		} finally {
			JenaUtils.closeQuietly(exportedNpt, importedNptNormalized, exportedNptNormalized, notImported);
		}
	}

	/**
	 * One row per altLabel statement. The altLabel column holds the predicate URI, which is the
	 * same on every row, and literalForm holds the normalized label. The column array passed to
	 * fillExcel decides which map keys are written and in what order.
	 */
	public void writeModel(final Model model, final String fileName) {
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		final List<Statement> statements = model.listStatements(null, SkosProperty.altLabelP, (RDFNode) null).toList();
		for (final Statement statement : statements) {
			final Map<String, Object> row = new HashMap<String, Object>();
			row.put("concept", statement.getSubject());
			row.put("altLabel", statement.getPredicate());
			row.put("literalForm", statement.getObject());
			rows.add(row);
		}
		csvWriterService.doInExcel(fileName, new VoidFunction<ExcelCSVPrinter>() {
			@Override
			protected void run(final ExcelCSVPrinter input) {
				final Column[] columns = { new Column("concept", Column.Type.URI),
						new Column("altLabel", Column.Type.URI), new Column("literalForm", Column.Type.LITERAL_VALUE) };
				csvWriterService.fillExcel(input, rows, columns);
			}
		});
	}

	private String importFileName(final Pillar pillar, final String language) {
		// Fills the import file pattern with the language, then 'oc' for occupations or 'sc' for
		// any other pillar.
		return StringHelper.format(importFile, new Object[] { language, pillar == Pillar.occupation ? "oc" : "sc" });
	}
	
	private static String getToolName() {
		return "Import NPT report generator";
	}	
	
}
