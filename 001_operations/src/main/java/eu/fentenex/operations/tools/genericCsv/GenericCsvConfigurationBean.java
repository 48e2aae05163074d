package eu.fentenex.operations.tools.genericCsv;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.tenforce.jena.ModelAware;

import eu.fentenex.operations.command.GenericCsvCommand;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.CsvWriterService;
import eu.fentenex.operations.csv.CsvWriterTemplate;
import eu.fentenex.operations.query.RowBuilderService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Holds the settings of one CSV export. When run, it copies them into a new GenericCsvCommand
 * along with the injected row builder and writer template, opens a printer for the output file
 * through the writer service, and executes the command. Settings are read only when run is called,
 * so every setter must be called first.
 */
public class GenericCsvConfigurationBean implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(GenericCsvConfigurationBean.class);

	@Autowired(required = true)
	private CsvWriterService csvWriterService;

	@Autowired(required = true)
	private CsvWriterTemplate csvWriterTemplate;

	@Autowired
	private RowBuilderService rowBuilderService;

	private String toolName;

	private String modelFile;

	private String modelQuery;

	private List<Column> columns;

	/**
	 * Starts as an empty list, so run passes a non-null list when no grouping names are set.
	 */
	private List<String> groupingColumnNames = new ArrayList<>();

	private List<ModelAware> modelAwares = new ArrayList<>();

	/**
	 * Has no default and stays null unless setInitialBindings is called.
	 */
	private Map<String, RDFNode> initialBindings;

	private String csvFileName;

	private final Model model;

	public GenericCsvConfigurationBean() {
		super();
		model = ModelFactory.createDefaultModel();
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public String getModelFile() {
		return modelFile;
	}

	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}

	public String getCsvFileName() {
		return csvFileName;
	}

	public void setCsvFileName(String csvFileName) {
		this.csvFileName = csvFileName;
	}

	public String getModelQuery() {
		return modelQuery;
	}

	public void setModelQuery(String modelQuery) {
		this.modelQuery = modelQuery;
	}

	public List<String> getGroupingColumnNames() {
		return groupingColumnNames;
	}

	/**
	 * A null array is ignored and the previous list is kept. Otherwise the list is a fixed-size
	 * view from Arrays.asList, so adding to what getGroupingColumnNames returns throws.
	 */
	public void setGroupingColumnNames(String... groupingColumnNames) {
		if (groupingColumnNames != null) {
			this.groupingColumnNames = Arrays.asList(groupingColumnNames);
		}
	}

	public List<Column> getColumns() {
		return columns;
	}

	/**
	 * Replaces any earlier columns with one plain Column per name. A null array throws in the
	 * loop.
	 */
	public void setColumnNames(String... columnNames) {
		List<Column> columns = new ArrayList<>();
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

	/**
	 * Replaces rather than appends, so all model-aware objects must go in one call.
	 */
	public void setModelAwares(ModelAware... modelAwares) {
		this.modelAwares = Arrays.asList(modelAwares);
	}

	public void setInitialBindings(Map<String, RDFNode> initialBindings) {
        this.initialBindings = initialBindings;
    }

    @Override
	public void run() {
		log.info("Booting {}...", toolName);
		// Each run builds a fresh command, and every setter call below must come before execute.
		GenericCsvCommand genericCsvCommand = new GenericCsvCommand();
		genericCsvCommand.setCsvWriterTemplate(csvWriterTemplate);
		genericCsvCommand.setRowBuilderService(rowBuilderService);
		genericCsvCommand.setModelFile(modelFile);
		genericCsvCommand.setModelQuery(modelQuery);
		genericCsvCommand.setInitialBindings(initialBindings);
		genericCsvCommand.setColumns(columns);
		genericCsvCommand.setGroupingColumnNames(groupingColumnNames);
		genericCsvCommand.setModelAwares(modelAwares);
		// The printer is opened only now, at run time, for csvFileName.
		genericCsvCommand.setExcelCSVPrinter(csvWriterService.newPrinter(csvFileName));
		genericCsvCommand.execute();
		log.info("Done running {}.", getToolName());
	}

}
