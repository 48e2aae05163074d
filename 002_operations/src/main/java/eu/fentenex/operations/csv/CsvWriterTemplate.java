/*
 * Writes rows of maps to an ExcelCSVPrinter. doInExcel runs a callback against a printer, then
 * flushes it and by default closes it. Every fillExcel overload ends in one method, which prints
 * optional headers and then one line for each row the filter accepts. A RowHandler supplies each
 * column's text, in the handler's column order. newPrinter creates printers that use the
 * configurable default delimiter.
 */
package eu.fentenex.operations.csv;

import com.Ostermiller.util.CSVPrint;
import com.Ostermiller.util.ExcelCSVPrinter;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.tenforce.exception.TenforceException;
import com.tenforce.pattern.VoidFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvWriterTemplate {

    private static final Logger log = LoggerFactory.getLogger(CsvWriterTemplate.class);

    /**
     * Delimiter for printers created by newPrinter; the default '|' differs from the ';' used by
     * CsvWriterUtils.newPrinter.
     */
    private char defaultDelimiter = '|';

    public void setDefaultDelimiter(char defaultDelimiter) {
        this.defaultDelimiter = defaultDelimiter;
    }

    public void doInExcel(ExcelCSVPrinter excel, VoidFunction<ExcelCSVPrinter> excelProcessor) {
        doInExcel(excel, excelProcessor, true);
    }

    /**
     * Any exception from the callback or from flushing is wrapped in a RuntimeException. When
     * close is set, the printer is closed in every case, and close errors are only logged.
     */
    public void doInExcel(ExcelCSVPrinter excel, VoidFunction<ExcelCSVPrinter> excelProcessor, boolean close) {
        TenforceException.when(excel == null || excelProcessor == null);
        try {
            // Let the processor write to the printer.
            excelProcessor.apply(excel);
            excel.flush();
        } catch (Exception e) {
            throw new RuntimeException("Excel processing failed.", e);
        } finally {
            if (close) {
                closeQuietly(excel);
            }
        }
    }

    /**
     * Uses the Csv's own row handler and headers and accepts every row.
     */
    public void fillExcel(@Nonnull final CSVPrint excel, @Nonnull final Csv csv) {
        this.fillExcel(excel, csv.getRows(), csv.getRowHandler(), Predicates.<Map<String, Object>> alwaysTrue(), csv.getHeaders());
    }

    public void fillExcel(@Nonnull final CSVPrint excel, @Nonnull final Iterable<Map<String, Object>> rows, @Nonnull final Column[] columns, String[] headers) {
        this.fillExcel(excel, rows, columns, Predicates.<Map<String, Object>> alwaysTrue(), headers);
    }

    public void fillExcel(@Nonnull final CSVPrint excel, @Nonnull final Iterable<Map<String, Object>> rows, @Nonnull final Column[] columns,
            @Nonnull final Predicate<Map<String, Object>> filter, String[] headers) {

        // Build a rowhandler around the given columns.
        RowHandler rowHandler = new RowHandler() {

            @Override
            public Column[] getColumns() {
                return columns;
            }

            @Override
            public String handleRow(Column column, Map<String, Object> row) {
                // A row without this column's key yields null, which getPlainTextValue turns into
                // an empty string.
                return CsvWriterUtils.getPlainTextValue(column, row.get(column.getName()));
            }
        };

        this.fillExcel(excel, rows, rowHandler, filter, headers);
    }

    public void fillExcel(@Nonnull final CSVPrint excel, @Nonnull final Iterable<Map<String, Object>> rows, @Nonnull final RowHandler rowHandler,
            String[] headers) {
        this.fillExcel(excel, rows, rowHandler, Predicates.<Map<String, Object>> alwaysTrue(), headers);
    }

    public void fillExcel(@Nonnull final CSVPrint excel, @Nonnull final Iterable<Map<String, Object>> rows, @Nonnull final RowHandler rowHandler,
            @Nonnull final Predicate<Map<String, Object>> filter, String[] headers) {

        // Null headers mean no header line is printed at all.
        if (headers != null) {
            printHeaders(excel, headers);
        }

        // Rows are consumed once, in iteration order, so a lazily built Iterable is only evaluated
        // here.
        for (Map<String, Object> row : rows) {
            printRow(excel, rowHandler, filter, row);
        }
    }

    private void printRow(final CSVPrint excel, final RowHandler rowHandler, final Predicate<Map<String, Object>> filter, final Map<String, Object> row) {

        // A rejected row prints nothing, not even an empty line.
        if (!filter.apply(row)) {
            return;
        }

        Column[] columns = rowHandler.getColumns();
        for (Column column : columns) {

            // Cells follow the handler's column order, so a header array must use the same order
            // for the columns to line up.
            excel.print(rowHandler.handleRow(column, row));
        }
        excel.println();
    }

    private void printHeaders(final CSVPrint excel, String[] headers) {
        for (String header : headers) {
            excel.print(header);
        }
        // An empty header array prints nothing, so no blank first line appears.
        if (headers.length > 0) {
            excel.println();
        }
    }

    public ExcelCSVPrinter newPrinter(OutputStream outputStream) {
        // OutputStreamWriter without a charset uses the platform default encoding.
        ExcelCSVPrinter printer = new ExcelCSVPrinter(new OutputStreamWriter(outputStream));
        printer.changeDelimiter(defaultDelimiter);
        return printer;
    }

    public ExcelCSVPrinter newPrinter(File file) {
        try {
            // Opening the stream creates or truncates the file; a FileNotFoundException becomes a
            // TenforceException.
            ExcelCSVPrinter printer = new ExcelCSVPrinter(new OutputStreamWriter(new FileOutputStream(file)));
            printer.changeDelimiter(defaultDelimiter);
            return printer;
        } catch (FileNotFoundException e) {
            throw new TenforceException("Could not create csv file. Make sure file is NOT open!", e);
        }
    }

    public void saveQuietly(ExcelCSVPrinter printer) {
        try {
            if (printer != null)
                printer.flush();
        } catch (IOException e) {
            // Flush errors are logged and swallowed, so callers get no signal that output may be
            // incomplete.
            log.error("Could not write csv file!", e);
        }
    }

    public void closeQuietly(ExcelCSVPrinter printer) {
        try {
            if (printer != null)
                printer.close();
        } catch (IOException e) {
            log.error("Could not close csv file!", e);
        }
    }

    private String getValue(Column column, Object object) {
        if (object == null) {
            return "";
        }

        ColumnTransformer columnTransformer = column.getColumnTransformer();
        String value = (columnTransformer != null) ? columnTransformer.transform(column, object) : column.getType().getValue(object);
        if (StringUtils.isNotBlank(value)) {
            value = CsvWriterUtils.toText(value);
        }
        return value;
    }
}
