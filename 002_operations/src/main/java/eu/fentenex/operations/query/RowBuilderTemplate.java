/*
 * Holds everything one RowBuilder run needs: the model, the query template name, the merge column
 * names, the columns and the initial variable bindings. The getters for the collections return
 * read-only views, or empty instances when null was stored, so callers never get null from them;
 * the columns array is returned as stored.
 */
package eu.fentenex.operations.query;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;

import eu.fentenex.operations.csv.Column;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RowBuilderTemplate {
    private final Model model;
    private final String queryTemplateName;
    private final Collection<String> mergeColumnNames;
    private final Column[] columns;
    private final Map<String, RDFNode> initialBindings;

    public RowBuilderTemplate(Model model, String queryTemplateName, Collection<String> mergeColumnNames,
                              Column... columns) {
        // The varargs form starts with an empty binding map, which RowBuilderService treats as
        // having no initial bindings.
        this(model, queryTemplateName, mergeColumnNames, columns, new HashMap<String, RDFNode>());
    }

    public RowBuilderTemplate(Model model, String queryTemplateName, Collection<String> mergeColumnNames,
                              Column[] columns, Map<String, RDFNode> initialBindings) {
        this.model = model;
        this.queryTemplateName = queryTemplateName;
        this.mergeColumnNames = mergeColumnNames;
        this.columns = columns;
        this.initialBindings = initialBindings;
    }

    public String getQueryTemplateName() {
        return queryTemplateName;
    }

    public Column[] getColumns() {
        return columns;
    }

    public Model getModel() {
        return model;
    }

    public Collection<String> getMergeColumnNames() {
        // The view is backed by the given collection, so later changes made by its owner show
        // through.
        return mergeColumnNames != null ? Collections.unmodifiableCollection(mergeColumnNames) : Collections
                .<String>emptyList();
    }

    public Map<String, RDFNode> getInitialBindings() {
        return initialBindings != null ? Collections.unmodifiableMap(initialBindings) : Collections
                .<String, RDFNode>emptyMap();
    }
}
