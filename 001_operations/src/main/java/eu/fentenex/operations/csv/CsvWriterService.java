/*
 * Writes Excel-flavoured CSV files into the configured folder by delegating each step to
 * CsvWriterTemplate. Callers either hand a callback to doInExcel, which creates the printer and
 * runs the callback through the template, or open a printer with newPrinter, fill it with
 * fillExcel and finish with saveAndClose. File names are resolved inside the csv folder and get a
 * .csv suffix when it is missing.
 */
package eu.fentenex.operations.csv;

import com.Ostermiller.util.CSVPrint;
import com.Ostermiller.util.ExcelCSVPrinter;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.tenforce.exception.TenforceException;
import com.tenforce.pattern.VoidFunction;

import java.io.File;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CsvWriterService {

    private static final Logger log = LoggerFactory.getLogger(CsvWriterService.class);

    @Inject
    @Qualifier("csvFolder")
    private String csvFolder;

    @Inject
    private CsvWriterTemplate csvWriterTemplate;


    /**
     * Startup fails when the folder is null or blank, so no printer is ever created against an
     * unset folder.
     */
    @PostConstruct
    private void initialize() {
        if (csvFolder == null || csvFolder.trim().isEmpty()) {
            throw new RuntimeException("CSV output folder is not set!");
        }
        log.info("CSV output folder: {}", csvFolder);

        csvWriterTemplate = new CsvWriterTemplate();
    }

    public void doInExcel(String name, VoidFunction<ExcelCSVPrinter> excelProcessor) {
        ExcelCSVPrinter excel = newPrinter(name);
        // A null printer means the callback is skipped and only an error is logged.
        if (excel == null) {
            log.error("Cannot create excel file.");
            return;
        }
        csvWriterTemplate.doInExcel(excel, excelProcessor);
    }

    public ExcelCSVPrinter newPrinter(String name) {
        Assert.hasLength(name);
        return csvWriterTemplate.newPrinter(new File(csvFolder, checkExtension(name)));
    }

    public void saveAndClose(ExcelCSVPrinter printer) {
        TenforceException.when(printer == null);

        csvWriterTemplate.saveQuietly(printer);
        csvWriterTemplate.closeQuietly(printer);
    }

    /**
     * Writes every row, since this filter accepts all of them.
     */
    public void fillExcel(@Nonnull CSVPrint excel, @Nonnull Iterable<Map<String, Object>> rows, @Nonnull Column[] columns) {
        csvWriterTemplate.fillExcel(excel, rows, columns, Predicates.<Map<String, Object>>alwaysTrue(), null);
    }

    public void fillExcel(@Nonnull CSVPrint excel, @Nonnull Iterable<Map<String, Object>> rows, @Nonnull Column[] columns, @Nonnull Predicate<Map<String, Object>> filter) {
        csvWriterTemplate.fillExcel(excel, rows, columns, filter, null);
    }


    // Appends ".csv" unless the name already ends with it (case-insensitive)
    private String checkExtension(String name) {
        // Names of four characters or fewer always get the suffix, so ".csv" becomes ".csv.csv";
        // longer names keep an existing suffix in any case, e.g. "report.CSV" stays as is while
        // "report" becomes "report.csv".
        if (name.length() <= 4) {
            name += ".csv";
        } else {
            if (!name.substring(name.length() - 4, name.length()).toUpperCase().equals(".CSV")) {
                name += ".csv";
            }
        }
        return name;
    }

}
