/*
 * Loads the RDF file named by the esco.file system property into an in-memory Jena model, then
 * writes occupation_skill.csv from the rows produced by a SPARQL query template. run fills the
 * model before starting the CSV callback, because the callback queries that same model. Inside the
 * callback a RowBuilderTemplate ties the query file to a list of three variable names and seven
 * typed columns; its rows and its column list both go to fillExcel. The finally block closes the
 * model and logs completion whether or not writing the CSV fails.
 */
package eu.fentenex.operations.tools.occupationSkillCsv;

import com.Ostermiller.util.ExcelCSVPrinter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaQueryUtils;
import com.tenforce.pattern.VoidFunction;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.CsvWriterService;
import eu.fentenex.operations.query.RowBuilderService;
import eu.fentenex.operations.query.RowBuilderTemplate;

import java.io.File;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@SuppressWarnings("UnusedDeclaration")
@Component
public class OccupationSkillCsv implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(OccupationSkillCsv.class);

    @Value("#{systemProperties['esco.file']}")
    private String escoFile;

    @Autowired(required = true)
    private CsvWriterService csvWriterService;
    @Autowired
    private RowBuilderService rowBuilderService;

    /**
     * One model per bean instance, shared by run and the anonymous callback; it is closed at the
     * end of run.
     */
    private final Model model = ModelFactory.createDefaultModel();

    @Override
    public void run() {
        log.info("Booting {}...", getToolName());
        // The read happens before the try block, so if it throws, neither the close nor the "Done"
        // log in finally runs.
        JenaUtils.readInto(new File(escoFile), model);
        log.info("Model size at start: {}", model.size());

        try {
            csvWriterService.doInExcel("occupation_skill.csv", new VoidFunction<ExcelCSVPrinter>() {
                @Override
                protected void run(ExcelCSVPrinter input) {
                    // The template is built inside the callback, so the query runs only once the
                    // CSV printer exists and the model is already loaded.
                    final RowBuilderTemplate rowBuilderTemplate = new RowBuilderTemplate(
                            model,
                            "occupationSkillQuery.sparql",
                            Arrays.asList("occupationGroupIsco08", "occupationGroupEnLiteral", "skillGroupEnLiteral"),
                            new Column("occupationGroupIsco08", Column.Type.LITERAL_VALUE),
                            new Column("occupationGroupEnLiteral", Column.Type.LITERAL_VALUE),
                            new Column("occupation", Column.Type.URI),
                            new Column("occupationEnLiteral", Column.Type.LITERAL_VALUE),
                            new Column("skill", Column.Type.URI),
                            new Column("skillEnLiteral", Column.Type.LITERAL_VALUE),
                            new Column("skillGroupEnLiteral", Column.Type.LITERAL_VALUE)
                    );
                    // The same template supplies both the row source and the column list, so rows
                    // and columns come from one definition.
                    csvWriterService.fillExcel(input, rowBuilderService.invoke(rowBuilderTemplate), rowBuilderTemplate.getColumns());
                }
            });
        } finally {
            JenaQueryUtils.closeQuietly(model);
            log.info("Done running {}.", getToolName());
        }
    }

    private static String getToolName() {
        return "Occupation Skill CSV generator";
    }
}
