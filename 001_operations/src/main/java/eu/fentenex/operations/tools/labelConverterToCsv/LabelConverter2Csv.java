/*
 * Reads an RDF model from the file named by the esco.file system property and exports its labels
 * to CSV, three files per language: skills, occupations and occupation groups. The languages come
 * from LabelConverterConfiguration, or from the model itself through the query tool when none are
 * configured. For each language the query tool yields one list of lines, and that same list is
 * scanned once per file, each pass keeping only the lines whose type matches that file.
 */
package eu.fentenex.operations.tools.labelConverterToCsv;

import com.Ostermiller.util.CSVPrint;
import com.Ostermiller.util.ExcelCSVPrinter;
import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.csv.CsvWriterService;
import eu.fentenex.operations.tools.labelConverter.beans.CSVLine;
import eu.fentenex.operations.tools.labelConverter.beans.Language;
import eu.fentenex.operations.tools.labelConverter.utils.QueryFactoryTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class LabelConverter2Csv implements Runnable {
    private static final Logger log = Logger.getLogger(LabelConverter2Csv.class);

    @Value("#{systemProperties['esco.file']}")
    private String escoFile;

    @SuppressWarnings("SpringJavaAutowiringInspection")
    @Autowired(required = true)
    QueryFactoryTool queryFactory;

    @SuppressWarnings("SpringJavaAutowiringInspection")
    @Autowired(required = true)
    LabelConverterConfiguration configuration;

    @SuppressWarnings("SpringJavaAutowiringInspection")
    @Autowired(required = true)
    CsvWriterService csvWriterService;

    /**
     * When an object implementing interface <code>Runnable</code> is used to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {
        // The whole model is loaded into memory before any file is written.
        final Model model = JenaUtils.read(new File(escoFile));
        createCSVFiles(model);
    }

    private void createCSVFiles(Model model) {
        // An empty configured collection means no esco.languages value was given, so every
        // language the model supports is exported instead.
        final Collection<Language> languages = configuration.getLanguages().isEmpty() ?
                queryFactory.getSupportedLanguages(model) : configuration.getLanguages();
        for (Language language : languages) {
            createCSVFile(model, language);
        }
    }

    private void createCSVFile(Model model, Language language) {
        final List<CSVLine> lines = queryFactory.getLines(model, language);

        log.info("Start writing csv");
        // Each printer is saved and closed before the next is opened, so at most one output file
        // is open at a time.
        final ExcelCSVPrinter csvPrinterSkills = csvWriterService.newPrinter(createFilename(language.getCode(),
                "SKILL"));
        writeSkills(lines, csvPrinterSkills);
        csvWriterService.saveAndClose(csvPrinterSkills);

        final ExcelCSVPrinter csvPrinterOccupations = csvWriterService.newPrinter(createFilename(language.getCode(),
                "OCC"));
        writeOccupations(lines, csvPrinterOccupations);
        csvWriterService.saveAndClose(csvPrinterOccupations);

        final ExcelCSVPrinter csvPrinterOccupationGroups = csvWriterService.newPrinter(createFilename(language.getCode
                (), "OG"));
        writeOccupationGroups(lines, csvPrinterOccupationGroups);
        csvWriterService.saveAndClose(csvPrinterOccupationGroups);
        log.info("Done writing csv");
    }

    private static String createFilename(String language, String type) {
        // Assert.hasLength throws IllegalArgumentException for a null or empty code or type.
        Assert.hasLength(language);
        Assert.hasLength(type);

        final String dateFormat = new SimpleDateFormat("dd.MM.yy").format(new Date());
        // For language en and type OCC the name is en_OCC_ followed by the current day, month and
        // two-digit year, so reruns on the same day produce the same names.
        return language + "_" + type + "_" + dateFormat;
    }

    private void writeSkills(Iterable<CSVLine> lines, CSVPrint printer) {
        for (CSVLine line : lines) {
            writeType(line, "SKILL", printer);
        }
    }

    private void writeOccupations(Iterable<CSVLine> lines, CSVPrint printer) {
        for (CSVLine line : lines) {
            writeType(line, "OCC", printer);
        }
    }

    private void writeOccupationGroups(Iterable<CSVLine> lines, CSVPrint printer) {
        for (CSVLine line : lines) {
            writeType(line, "OG", printer);
        }
    }

    private void writeType(CSVLine line, String type, CSVPrint printer) {
        // The match is case-insensitive and exact, so a line typed occ goes to the OCC file, while
        // a type matching none of the three is written nowhere.
        if (line.getType().equalsIgnoreCase(type)) {
            line.write(printer);
        }
    }
}
