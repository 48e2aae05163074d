/*
 * Finds every subject that has more than one broaderInstance statement and writes the matching
 * occupation rows to occupation_polyhierarchy.csv. run reads the esco.file RDF into the shared
 * model and computes that subject set first. It then runs an occupation-information SPARQL
 * template and hands fillExcel a predicate that checks each row's occupation against the set.
 * getPolyHierarchyResources lists the statements, groupBySubject collects them into one set per
 * subject, and filter keeps the groups larger than one. The model is closed in finally on every
 * path.
 */
package eu.fentenex.operations.tools.occupationViolations;

import com.Ostermiller.util.ExcelCSVPrinter;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaQueryUtils;
import com.tenforce.pattern.VoidFunction;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.CsvWriterService;
import eu.fentenex.operations.query.RowBuilderService;
import eu.fentenex.operations.query.RowBuilderTemplate;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Class used to generate the list of occupations that appear in more than one place in the occupation hierarchy.
 */
@SuppressWarnings("UnusedDeclaration")
@Component
public class OccupationViolations implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(OccupationViolations.class);

    @Value("#{systemProperties['esco.file']}")
    private String escoFile;

    @Autowired(required = true)
    private CsvWriterService csvWriterService;
    @Autowired
    private RowBuilderService rowBuilderService;

    private final Model model = ModelFactory.createDefaultModel();

    @Override
    public void run() {
        log.info("Booting {}...", getToolName());
        // Declared final outside the try block so the anonymous predicate can capture it; it is
        // assigned exactly once before the callback runs.
        final Set<Resource> polyHierarchyResources;
        try {
            // Unlike the read in the skill CSV tool, this read sits inside the try block, so the
            // model is closed even when reading fails.
            JenaUtils.readInto(new File(escoFile), model);
            log.info("Model size at start: {}", model.size());
            polyHierarchyResources = getPolyHierarchyResources();
            csvWriterService.doInExcel("occupation_polyhierarchy.csv", new VoidFunction<ExcelCSVPrinter>() {
                @Override
                protected void run(ExcelCSVPrinter input) {
                    final RowBuilderTemplate rowBuilderTemplate = new RowBuilderTemplate(
                            model,
                            "occupationInformation.sparql",
                            Collections.<String>emptyList(),
                            new Column("occupation", Column.Type.URI),
                            new Column("occupationEnLiteral", Column.Type.LITERAL_VALUE),
                            new Column("occupationDeLiteral", Column.Type.LITERAL_VALUE),
                            new Column("occupationGroup", Column.Type.URI),
                            new Column("occupationGroupEnLiteral", Column.Type.LITERAL_VALUE),
                            new Column("occupationGroupDeLiteral", Column.Type.LITERAL_VALUE)
                    );
                    // The predicate returns true only for rows whose occupation is among the
                    // subjects that have several broaderInstance parents.
                    csvWriterService.fillExcel(input, rowBuilderService.invoke(rowBuilderTemplate), rowBuilderTemplate.getColumns(), new Predicate<Map<String, Object>>() {
                        @Override
                        public boolean apply(Map<String, Object> input) {
                            Preconditions.checkNotNull(input);
                            final Object occupation = input.get("occupation");
                            // Throws IllegalStateException if the row has no occupation binding
                            // (null fails instanceof) or if the binding is a literal; this aborts
                            // the CSV run.
                            Preconditions.checkState(occupation instanceof Resource);
                            // Jena resources compare by their node, so a resource from the query
                            // result matches the one collected from the statement list when both
                            // have the same URI.
                            return polyHierarchyResources.contains(((RDFNode) occupation).asResource());
                        }
                    });
                }
            });
        } finally {
            JenaQueryUtils.closeQuietly(model);
            log.info("Done running {}.", getToolName());
        }
    }

    private String getToolName() {
        return "Poly hierarchy occupations";
    }

    private Set<Resource> getPolyHierarchyResources() {
        // Null subject and null object act as wildcards; the RDFNode cast selects the
        // listStatements overload that takes an object node. toList loads every matching statement
        // into memory.
        final List<Statement> statements = model.listStatements(null, EscoProperty.broaderInstanceP, (RDFNode) null).toList();
        log.info("Number of broaderInstance triples: {}", statements.size());

        final Map<Resource, Set<Statement>> grouped = groupBySubject(statements);

        // Example: subject A with broader X and broader Y has a set of size 2 and is kept; subject
        // B with only broader X has size 1 and is dropped.
        return filter(grouped, new org.apache.commons.collections15.Predicate<Map.Entry<Resource, Set<Statement>>>() {
            @Override
            public boolean evaluate(Map.Entry<Resource, Set<Statement>> obj) {
                return obj.getValue().size() > 1;
            }
        }).keySet();
    }

    /**
     * Builds a new HashMap from subject to the set of its statements; a subject absent from the
     * input has no key at all, rather than an empty set.
     */
    private static Map<Resource, Set<Statement>> groupBySubject(Iterable<Statement> statements) {
        Map<Resource, Set<Statement>> result = new HashMap<Resource, Set<Statement>>();
        for (Statement statement : statements) {
            Resource subject = statement.getSubject();
            // The set is created the first time a subject is seen, so that later statements for
            // the same subject are added to it.
            if (!result.containsKey(subject)) {
                result.put(subject, new HashSet<Statement>());
            }
            result.get(subject).add(statement);
        }
        log.info("Grouping map size: {}", result.size());
        return result;
    }

    /**
     * Builds a new map that keeps the entries the predicate accepts; the kept value sets are the
     * same objects as in the input map, not copies.
     */
    private static Map<Resource, Set<Statement>> filter(Map<Resource, Set<Statement>> resourceSetMap, org.apache.commons.collections15.Predicate<Map.Entry<Resource, Set<Statement>>> filter) {
        Map<Resource, Set<Statement>> result = new HashMap<Resource, Set<Statement>>();
        for (Map.Entry<Resource, Set<Statement>> entry : resourceSetMap.entrySet()) {
            if (filter.evaluate(entry)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        log.info("Grouping map size after filter: {}", result.size());
        return result;
    }
}
