/*
 * Exports parts of a Jena model as CSV. Each kind of export has a stream method and a File
 * overload. The stream method builds a Csv with its own builder and feeds it to the shared writer
 * template through a printer made on that stream. The File overload opens the file, delegates to
 * the stream method and closes the file. Detail exports take one language. Cross-language tables
 * first query the model for the member concepts of a fixed concept scheme, then pass them with a
 * list of languages and a single language to the same cross-language builder.
 */
package eu.fentenex.operations.portal.csv;

import com.google.common.base.Function;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.io.FileHelper;
import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.csv.Csv;
import eu.fentenex.operations.csv.CsvWriterTemplate;
import eu.fentenex.query.JenaResourceQueries;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;

/***
 * Writes CSV exports of the model using a {@link CsvWriterTemplate}.
 */
public class CsvWriter {

    private final CsvWriterTemplate csvWriterTemplate;
    private final Model model;

    /**
     * Both the template and the model are required and fixed for the writer's lifetime; a null for
     * either is rejected.
     */
    public CsvWriter(CsvWriterTemplate csvWriterTemplate, Model model) {
        TenforceException.when(csvWriterTemplate == null || model == null);
        this.csvWriterTemplate = csvWriterTemplate;
        this.model = model;
    }

    /**
     * The anonymous Function adapts the stream overload to openOutputStream; its Void result is
     * always null, and language is final so the inner class can capture it.
     */
    public void buildOccupationDetails(File file, final String language) {
        openOutputStream(file, new Function<OutputStream, Void>() {
            @Override
            @Nullable
            public Void apply(@Nullable OutputStream outputStream) {
                buildOccupationDetails(outputStream, language);
                return null;
            }
        });
    }

    @SuppressWarnings("WeakerAccess")
    public void buildOccupationDetails(OutputStream outputStream, String language) {
        // A new builder is made on each call, so the export reflects the model as it is at that
        // moment.
        OccupationDetailBuilder occupationDetailBuilder = new OccupationDetailBuilder(model, language);
        Csv csv = occupationDetailBuilder.build();
        // The stream is not closed here; whoever supplied it, the caller or openOutputStream,
        // closes it.
        csvWriterTemplate.fillExcel(csvWriterTemplate.newPrinter(outputStream), csv);
    }

    public void buildSkillDetails(File file, final String language) {
        openOutputStream(file, new Function<OutputStream, Void>() {
            @Override
            @Nullable
            public Void apply(@Nullable OutputStream outputStream) {
                buildSkillDetails(outputStream, language);
                return null;
            }
        });
    }

    public void buildSkillDetails(OutputStream outputStream, String language) {
        SkillDetailBuilder skillDetailBuilder = new SkillDetailBuilder(model, language);
        Csv csv = skillDetailBuilder.build();
        csvWriterTemplate.fillExcel(csvWriterTemplate.newPrinter(outputStream), csv);
    }

    public void buildQualificationDetails(File file, final String language) {
        openOutputStream(file, new Function<OutputStream, Void>() {
            @Override
            @Nullable
            public Void apply(@Nullable OutputStream outputStream) {
                buildQualificationDetails(outputStream, language);
                return null;
            }
        });
    }

    public void buildQualificationDetails(OutputStream outputStream, String language) {
        QualificationDetailBuilder qualificationDetailBuilder = new QualificationDetailBuilder(model, language);
        Csv csv = qualificationDetailBuilder.build();
        csvWriterTemplate.fillExcel(csvWriterTemplate.newPrinter(outputStream), csv);
    }

    public void buildOccupationCrossLanguageTable(File file, final Collection<String> languages, final String language) {
        openOutputStream(file, new Function<OutputStream, Void>() {
            @Override
            @Nullable
            public Void apply(@Nullable OutputStream outputStream) {
                buildOccupationCrossLanguageTable(outputStream, languages, language);
                return null;
            }
        });
    }

    public void buildOccupationCrossLanguageTable(OutputStream outputStream, Collection<String> languages, String language) {
        // Collects the resources tied to the occupations scheme through the member-concept
        // property before any building starts.
        Collection<Resource> resources = JenaResourceQueries.getConcepts("http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations",
                "http://data.europa.eu/esco/model#MemberConcept", model, true);
        // Both the language collection and the single language are forwarded unchanged to the
        // builder.
        PtCrossLanguageBuilder ptCrossLanguageBuilder = new PtCrossLanguageBuilder(model, resources,
                languages, language);
        Csv csv = ptCrossLanguageBuilder.build();
        csvWriterTemplate.fillExcel(csvWriterTemplate.newPrinter(outputStream), csv);
    }

    public void buildSkillCrossLanguageTable(File file, final Collection<String> languages, final String language) {
        openOutputStream(file, new Function<OutputStream, Void>() {
            @Override
            @Nullable
            public Void apply(@Nullable OutputStream outputStream) {
                buildSkillCrossLanguageTable(outputStream, languages, language);
                return null;
            }
        });
    }

    public void buildSkillCrossLanguageTable(OutputStream outputStream, Collection<String> languages, String language) {
        // Same steps as the occupation table; only the concept scheme queried differs.
        Collection<Resource> resources = JenaResourceQueries.getConcepts("http://data.europa.eu/esco/ConceptScheme/ESCO_Skills",
                "http://data.europa.eu/esco/model#MemberConcept", model, true);
        PtCrossLanguageBuilder ptCrossLanguageBuilder = new PtCrossLanguageBuilder(model, resources,
                languages, language);
        Csv csv = ptCrossLanguageBuilder.build();
        csvWriterTemplate.fillExcel(csvWriterTemplate.newPrinter(outputStream), csv);
    }

    /**
     * Runs the function on a freshly opened file stream and closes it in finally, so the file is
     * closed even if building throws; any exception from opening or building still propagates.
     */
    private void openOutputStream(File file, Function<OutputStream, Void> outputStreamFunction) {
        // Starts as null so the finally block still runs if opening fails; closeQuietly ignores a
        // null stream and swallows close errors.
        OutputStream out = null;
        try {
            out = FileHelper.openOutputStream(file);
            outputStreamFunction.apply(out);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
