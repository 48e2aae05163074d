/*
 * Converts label conversion sheets into RDF operation files, writing one preferred-term file and
 * one non-preferred-term file per sheet. run gets every sheet in the configured folder from
 * LabelConversionService. For each sheet it creates two fresh models, walks the sheet's
 * conversions and adds one typed blank-node operation per label to the matching model. The models
 * are fields shared by the processing methods, so they must exist before a sheet is processed;
 * they are closed once its files are written. Any exception ends the whole job and is only logged.
 */
package eu.fentenex.operations.tools.labelConverterToRdf;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoIndividual;
import eu.fentenex.operations.ontology.MondecaProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class LabelConverter2Rdf implements Runnable {

  private static final Logger log = Logger.getLogger(LabelConverter2Rdf.class);

  @Value("#{systemProperties['labelConverter.excelFolder']}")
  private String excelFolder;

  /**
   * Used as a name template, not as the output path itself: getGeneratedFile derives a per-sheet
   * file from it, and nptRdfFile works the same way.
   */
  @Value("#{systemProperties['labelConverter.ptRdfFile']}")
  private String ptRdfFile;

  @Value("#{systemProperties['labelConverter.nptRdfFile']}")
  private String nptRdfFile;

  @Autowired(required = true)
  private LabelConversionService labelConversionService;

  private Model ptModel;

  private Model nptModel;

  @Override
  public void run() {
    try {
      // A missing or non-directory folder fails the Assert with an IllegalArgumentException and
      // ends up here. So does a failure on any sheet, after which no further sheets are processed.
      processExcelFolder();
    } catch (Exception e) {
      log.error("Label converter to RDF job failed!", e);
    }
  }

  private void processExcelFolder() throws Exception {
    log.info("Start importing folder '" + excelFolder + "'.");
    File folder = new File(excelFolder);
    Assert.isTrue(folder.isDirectory(), "'" + excelFolder + "' is not a directory.");

    Collection<LabelConversionSheet> labelConversionSheets =
        labelConversionService.getLabelConversionSheets(folder);
    for (LabelConversionSheet labelConversionSheet : labelConversionSheets) {
      try {
        ptModel = ModelFactory.createDefaultModel();
        nptModel = ModelFactory.createDefaultModel();
        
        processLabelConversionSheet(labelConversionSheet);
        
        // Files are written only after the whole sheet was processed; a failed precondition skips
        // both writes, while the finally block still closes the models.
        JenaUtils.write(ptModel, new File(getGeneratedFile(labelConversionSheet, ptRdfFile)));
        JenaUtils.write(nptModel, new File(getGeneratedFile(labelConversionSheet, nptRdfFile)));
      } finally {
        JenaUtils.closeQuietly(ptModel, nptModel);
      }      
    }
    log.info("Finished importing '" + excelFolder + "'.");
  }
  
  // Inserts "_<fileId>" before the extension of the given file name.
  private String getGeneratedFile(LabelConversionSheet labelConversionSheet, String rdfFile) {
    // For example, "out/pt.rdf" with file id 3 splits into "out/pt" and "rdf", giving
    // "out/pt_3.rdf". A name without a dot yields the whole name and an empty extension, giving
    // "name_3.".
    String path = StringUtils.substringBeforeLast(rdfFile, ".");
    String extension = StringUtils.substringAfterLast(rdfFile, ".");
    return path + "_" + labelConversionSheet.getFileId() + "." + extension;
  }

  private void processLabelConversionSheet(LabelConversionSheet labelConversionSheet) {
    for (LabelConversion labelConversion : labelConversionSheet.getLabelConversions()) {
      processLabelConversion(labelConversion, labelConversionSheet.getIsoCode());
    }
  }

  private void processLabelConversion(LabelConversion labelConversion, String isoCode) {
    processPtLabel(labelConversion, isoCode);
    processAddNptLabel(labelConversion, isoCode);
    processDeleteNptLabel(labelConversion);
  }

  private void processPtLabel(LabelConversion labelConversion, String isoCode) {

    if (labelConversion.isSkipPtLabel()) {
      return;
    }

    createLabelOperation(ptModel, isoCode, EscoIndividual.flow_UpdatePTR,
        labelConversion.getUrl(), labelConversion.getNewPtLabel());
  }

  private void processAddNptLabel(LabelConversion labelConversion, String isoCode) {

    List<String> addNptLabels = labelConversion.getAddNptLabels();

    // The old preferred term is kept as a non-preferred term only when it is non-empty, the
    // preferred term is really replaced, and the old label is not in the remove list. Example: old
    // "nurse", new "registered nurse", add list ["RN"] and nothing to remove give NPT operations
    // for "RN" and "nurse".
    boolean isOldPtUpdated =
        StringUtils.isNotEmpty(labelConversion.getOldPtLabel())
            && !labelConversion.isSkipPtLabel();
    boolean isOldPtRemoved =
        labelConversion.containsNptToRemove(labelConversion.getOldPtLabel());

    if (isOldPtUpdated && !isOldPtRemoved) {
      // The extra label goes into a new list, so the list returned by getAddNptLabels is not
      // modified.
      addNptLabels = new ArrayList<String>(addNptLabels);
      addNptLabels.add(labelConversion.getOldPtLabel());
    }

    for (String nptLabel : addNptLabels) {
      createLabelOperation(nptModel, isoCode, EscoIndividual.flow_AddNPTR,
          labelConversion.getUrl(), nptLabel);
    }
  }

  private static void processDeleteNptLabel(LabelConversion labelConversion) {

    if (labelConversion.isSkipRemoveNptLabels()) {
      return;
    }

    log.warn("Delete NPT is not supported yet. URI " + labelConversion.getUrl() + " and label '"
        + labelConversion.getRemoveNptLabels() + "'.");
  }

  private void createLabelOperation(Model model, String isoCode, RDFNode operationType,
      String conceptUrl, String label) {

    // These checks throw IllegalStateException, or NullPointerException for operationType, out of
    // the sheet loop. An empty label anywhere therefore stops the whole job.
    Preconditions.checkState(!Strings.isNullOrEmpty(isoCode), "isoCode cannot be null or empty.");
    Preconditions.checkNotNull(operationType, "operationType must be non null.");
    Preconditions
        .checkState(!Strings.isNullOrEmpty(conceptUrl), "conceptUrl cannot be null or empty.");
    Preconditions.checkState(!Strings.isNullOrEmpty(label), "label cannot be null or empty.");

    // Labels containing "to be deleted" in any letter case are only flagged in the log; the
    // operation is still written.
    if (label.toLowerCase().contains("to be deleted")) {
      log.warn("Operation '" + operationType + "' with label '" + label + "' to concept '"
          + conceptUrl + "'.");
    }

    // The operation node links the concept resource, a language resource made of the lingvoj
    // prefix plus the ISO code, and the label as a plain literal.
    Resource operationNode = model.createResource();
    model.add(operationNode, RDF.type, operationType);
    model.add(operationNode, MondecaProperty.t3_onConcept, model.createResource(conceptUrl));
    model.add(operationNode, MondecaProperty.t3_withLanguage, model
        .createResource("http://www.lingvoj.org/lang/" + isoCode));
    model.add(operationNode, MondecaProperty.t3_withLabel, label);
  }
}
