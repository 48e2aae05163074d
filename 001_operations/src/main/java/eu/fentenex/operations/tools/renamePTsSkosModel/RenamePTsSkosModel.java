/*
 * Replaces the English preferred-label text of SKOS concepts with new labels from an Excel sheet
 * and writes the edited model to a new file. run reads the input RDF into the shared model,
 * renamePTs applies each LabelConversion from the sheet, and the model is then written and closed.
 * For each conversion, the code finds the concept's xl:prefLabel node whose literal form is tagged
 * "en" and swaps that literal for the new label tagged with ptLanguageCode. Skipped conversions,
 * and concepts without such a node, leave the model unchanged.
 */
package eu.fentenex.operations.tools.renamePTsSkosModel;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.tools.labelConverterToRdf.LabelConversion;
import eu.fentenex.operations.tools.labelConverterToRdf.LabelConversionService;
import eu.fentenex.operations.tools.labelConverterToRdf.LabelConversionSheet;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenamePTsSkosModel implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(RenamePTsSkosModel.class);

	private final LabelConversionService labelConversionService;
	private final String ptExcelFile;
	private final String ptLanguageCode;
	private final String modelInputFile;
	private final String modelOutputFile;
	/**
	 * There is one model per instance. run fills it, every helper edits it, and it is closed when
	 * run ends.
	 */
	private final Model model = ModelFactory.createDefaultModel();

	public RenamePTsSkosModel(LabelConversionService labelConversionService, String ptExcelFile,
			String ptLanguageCode, String modelInputFile, String modelOutputFile) {
		super();
		// Any null setting fails here with a NullPointerException carrying this message, before
		// any file is read.
		Preconditions.checkNotNull(labelConversionService, "labelConversionService not configured.");
		Preconditions.checkNotNull(ptExcelFile, "ptExcelFile not configured.");
		Preconditions.checkNotNull(ptLanguageCode, "ptLanguageCode not configured.");
		Preconditions.checkNotNull(modelInputFile, "modelInputFile not configured.");
		Preconditions.checkNotNull(modelOutputFile, "modelOutputFile not configured.");

		this.labelConversionService = labelConversionService;
		this.ptExcelFile = ptExcelFile;
		this.ptLanguageCode = ptLanguageCode;
		this.modelOutputFile = modelOutputFile;
		this.modelInputFile = modelInputFile;
	}

	@Override
	public void run() {
		JenaUtils.readInto(new File(modelInputFile), model);

		try {
			renamePTs();
			JenaUtils.write(model, new File(modelOutputFile));
		} finally {
			JenaUtils.closeQuietly(model);
		}
	}

	private void renamePTs() {

		try {
			LabelConversionSheet labelConversionSheet = labelConversionService
					.getLabelConversionSheet(new File(ptExcelFile));

			for (LabelConversion labelConversion : labelConversionSheet.getLabelConversions()) {
				renamePT(labelConversion);
			}
		} catch (Exception e) {
			// Guava rethrows runtime exceptions and errors unchanged and wraps checked ones, such
			// as a failure reading the sheet, in a RuntimeException, so run needs no throws
			// clause.
			throw Throwables.propagate(e);
		}
	}

	private void renamePT(LabelConversion labelConversion) {
		if (labelConversion.isSkipPtLabel())
			return;

		Resource enPrefLabelResource = getEnPrefLabelResource(labelConversion);
		if (enPrefLabelResource == null)
			return;

		replaceEnResource(enPrefLabelResource, labelConversion);
	}

	private void replaceEnResource(Resource enPrefLabelResource,
			LabelConversion labelConversion) {

		log.info("Removing literal form of {}.", enPrefLabelResource);
		// All literal forms of the label node are removed first, so the node ends with exactly
		// one: the new label.
		model.removeAll(enPrefLabelResource, SkosProperty.xlLiteralFormP, null);

		log.info("Adding triple [{}, {}, {}@{}]", enPrefLabelResource, "http://www.w3.org/2008/05/skos-xl#literalForm", labelConversion.getNewPtLabel(), ptLanguageCode);
		// Example: with ptLanguageCode "en" and a new label "nurse", the node's literal form
		// becomes "nurse"@en. Any other code leaves the node with a literal in that language
		// instead.
		model.add(enPrefLabelResource, SkosProperty.xlLiteralFormP, labelConversion.getNewPtLabel(), ptLanguageCode);
	}

	private Resource getEnPrefLabelResource(LabelConversion labelConversion) {
		List<Statement> prefLabelStatements = model.listStatements(
				ResourceFactory.createResource(labelConversion.getUrl()), SkosProperty.xlPrefLabelP, (RDFNode) null)
				.toList();

		for (Statement prefLabelStatement : prefLabelStatements) {
			List<Statement> literalFormStatements = model
					.listStatements((Resource) (prefLabelStatement.getObject()), SkosProperty.xlLiteralFormP,
							(RDFNode) null).toList();
			// Each prefLabel node must have exactly one literal form. None or several throws
			// IllegalStateException and stops the whole run. The cast above also assumes the
			// prefLabel object is a resource.
			Preconditions.checkState(literalFormStatements.size() == 1);
			Statement literalFormStatement = literalFormStatements.get(0);

			// The tag must equal "en" exactly, so "en-GB" or "EN" do not match. The first matching
			// node in listing order wins.
			if (literalFormStatement.getObject().asLiteral().getLanguage().equals("en")) {
				return literalFormStatement.getSubject();
			}
		}
		return null;
	}

}
