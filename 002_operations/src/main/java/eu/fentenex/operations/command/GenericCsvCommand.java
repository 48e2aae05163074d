/*
 * Runs a query over an RDF model and writes the resulting rows to a CSV printer. The setters
 * configure the command. execute then uses the injected model or reads one from modelFile.
 * generateCsv hands that model to every ModelAware and builds a RowBuilderTemplate from the query,
 * grouping column names, columns and initial bindings. The RowBuilderService turns the template
 * into rows, which CsvWriterTemplate writes. Columns, plus either a model or a model file, must be
 * set before execute, and either an ExcelCSVPrinter or a csvFile must be set for output.
 */
package eu.fentenex.operations.command;

import com.Ostermiller.util.ExcelCSVPrinter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.ModelAware;
import com.tenforce.jena.template.JenaQueryUtils;
import com.tenforce.pattern.Command;
import com.tenforce.pattern.VoidFunction;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.CsvWriterTemplate;
import eu.fentenex.operations.query.RowBuilderService;
import eu.fentenex.operations.query.RowBuilderTemplate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Execute a query and write the result in a csv. Query can have no, one or more
 * grouping column names. The grouping columns will be used to group the records
 * for joining (!) similar cells
 */
public class GenericCsvCommand implements Command<Void> {

    private static final Logger log = LoggerFactory.getLogger(GenericCsvCommand.class);

    private CsvWriterTemplate csvWriterTemplate;

    private RowBuilderService rowBuilderService;

    private String modelFile;

    private Model model;

    private String modelQuery;

    private List<Column> columns;

    /**
     * Starts as an empty list, so a command without grouping columns still passes a non-null list;
     * both setters ignore null and keep this default.
     */
    private List<String> groupingColumnNames = new ArrayList<String>();

    /**
     * Components that need the model; each one receives it before rows are built. A null setter
     * argument leaves the empty default in place.
     */
    private List<ModelAware> modelAwares = new ArrayList<ModelAware>();

    private Map<String, RDFNode> initialBindings;

    private File csvFile;

    /**
     * Optional; when null, generateCsv opens a new printer on csvFile instead.
     */
    private ExcelCSVPrinter excelCSVPrinter;

    public void setCsvWriterTemplate(CsvWriterTemplate csvWriterTemplate) {
        this.csvWriterTemplate = csvWriterTemplate;
    }

    public void setRowBuilderService(RowBuilderService rowBuilderService) {
        this.rowBuilderService = rowBuilderService;
    }

    public void setModelFile(String modelFile) {
        this.modelFile = modelFile;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public void setCsvFile(File file) {
        this.csvFile = file;
    }

    public void setExcelCSVPrinter(ExcelCSVPrinter excelCSVPrinter) {
        this.excelCSVPrinter = excelCSVPrinter;
    }

    public void setModelQuery(String modelQuery) {
        this.modelQuery = modelQuery;
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the array, so the stored list cannot be
     * added to afterwards.
     */
    public void setGroupingColumnNames(
            String... groupingColumnNames) {
        if (groupingColumnNames != null) {
            this.groupingColumnNames = Arrays.asList(groupingColumnNames);
        }
    }

    public void setGroupingColumnNames(List<String> groupingColumnNames) {
        if (groupingColumnNames != null) {
            this.groupingColumnNames = groupingColumnNames;
        }
    }

    /**
     * Each name becomes a Column with the DEFAULT type, no transformer and no text transformation.
     */
    public void setColumnNames(String... columnNames) {
        List<Column> columns = new ArrayList<Column>();
        for (String columnName : columnNames) {
            columns.add(new Column(columnName));
        }
        setColumns(columns);
    }

    public void setColumns(Column... columns) {
        setColumns(Arrays.asList(columns));
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setModelAwares(ModelAware... modelAwares) {
        if (modelAwares != null) {
            setModelAwares(Arrays.asList(modelAwares));
        }
    }

    public void setModelAwares(List<ModelAware> modelAwares) {
        if (modelAwares != null) {
            this.modelAwares = modelAwares;
        }
    }

    public void setInitialBindings(Map<String, RDFNode> initialBindings) {
        this.initialBindings = initialBindings;
    }

    @Override
    public Void execute() {
        // An injected model belongs to the caller and is left open. Only a model loaded here from
        // modelFile is closed, in the finally block, even when CSV generation fails.
        Model model = this.model;
        if (model != null) {
            return generateCsv(model);
        } else {
            try {
                log.info("Load model from '{}'", modelFile);
                model = JenaUtils.read(new File[]{new File(modelFile)});
                return generateCsv(model);
            } finally {
                JenaQueryUtils.closeQuietly(model);
            }
        }
    }

    private Void generateCsv(final Model model) {
        // Model awares are updated first so they see the same model the query runs against.
        for (ModelAware modelAware : modelAwares) {
            modelAware.setModel(model);
        }

        // columns must be non-null here because it is converted to an array for the template.
        final RowBuilderTemplate rowBuilderTemplate = new RowBuilderTemplate(model, modelQuery, groupingColumnNames, columns.toArray(new Column[columns
                .size()]), initialBindings);

        // Write the rows to the csv.
        csvWriterTemplate.doInExcel(
                excelCSVPrinter != null ? excelCSVPrinter : csvWriterTemplate.newPrinter(csvFile),
                new VoidFunction<ExcelCSVPrinter>() {

                    // The printer, whether injected or newly created, is flushed and then closed
                    // by doInExcel once this callback returns, so an injected printer cannot be
                    // reused afterwards. Null headers are passed, so only data rows are written,
                    // with no header line.
                    @Override
                    protected void run(final ExcelCSVPrinter input) {

                        // Handle Rows and Load them in Memory
                        csvWriterTemplate.fillExcel(
                                input,
                                rowBuilderService.invoke(rowBuilderTemplate),
                                rowBuilderTemplate.getColumns(), null);
                    }
                });
        // The command's only output is the written CSV, so the Void result is always null.
        return null;
    }
}
