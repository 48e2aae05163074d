/*
 * Runs a SPARQL select over a Jena model and turns each solution row into a map from variable name
 * to value. Without merge columns the rows come back one for one as copies. With merge columns,
 * rows that agree on every other column are folded into one map whose merge columns hold lists of
 * their distinct values. Each call to invoke re-runs the query.
 */
package eu.fentenex.operations.query;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.tenforce.jena.template.JenaQueryTemplate;

import eu.fentenex.operations.csv.Column;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class RowBuilder {
    private final Model model;
    private final Collection<String> mergeColumnNames;
    private final Column[] columns;
    private final Query query;
    private final QuerySolution querySolution;

    public RowBuilder(Model model, Collection<String> mergeColumnNames, Column[] columns, Query query) {
        this(model, mergeColumnNames, columns, query, null);
    }

    public RowBuilder(Model model, Collection<String> mergeColumnNames, Column[] columns, Query query,
                      QuerySolution querySolution) {
        this.model = model;
        // A null merge list becomes empty, which makes invoke skip merging.
        this.mergeColumnNames = mergeColumnNames != null ? mergeColumnNames : new ArrayList<String>(0);
        this.columns = columns;
        this.query = query;
        this.querySolution = querySolution;
    }

    public Column[] getColumns() {
        return columns;
    }

    private static Collection<Map<String, Object>> convertToObjectMap(Iterable<Map<String, RDFNode>> iterable) {
        Collection<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, ?> map : iterable) {
            Map<String, Object> newMap = new HashMap<String, Object>();
            newMap.putAll(map);
            result.add(newMap);
        }

        return result;
    }

    /**
     * Id keys are every column name not listed as a merge column, sorted alphabetically; for
     * example, columns uri, label and skill with merge column skill give the id keys label and
     * uri.
     */
    private static Iterable<String> getIdKeys(@Nonnull Column[] columns, Collection<String> groupKeys) {
        List<String> result = new ArrayList<String>();
        for (Column column : columns) {
            if (!groupKeys.contains(column.getName())) {
                result.add(column.getName());
            }
        }
        Collections.sort(result);
        return result;
    }

    public Collection<Map<String, Object>> invoke() {
        Iterable<Map<String, RDFNode>> queryResult = getQueryResult(model);
        return mergeColumnNames.isEmpty() ? convertToObjectMap(queryResult)
                : merge(queryResult, getIdKeys(columns, mergeColumnNames), mergeColumnNames);
    }

    private Iterable<Map<String, RDFNode>> getQueryResult(Model model) {
        return JenaQueryTemplate.select(model, query, querySolution);
    }

    /**
     * Groups are kept in a LinkedHashMap, so the output follows the order in which each id
     * combination first appears. For example, rows (u1, A, s1), (u1, A, s2) and (u1, A, s1) for
     * uri, label and skill, with skill merged, yield one map {uri=u1, label=A, skill=[s1, s2]}.
     */
    private static Collection<Map<String, Object>> merge(Iterable<Map<String, RDFNode>> rows,
                                                        Iterable<String> idKeys, Iterable<String> groupKeys) {
        Map<Map<String, RDFNode>, Map<String, Object>> result = new LinkedHashMap<Map<String, RDFNode>, Map<String, Object>>();
        for (Map<String, RDFNode> row : rows) {
            Map<String, RDFNode> keyMap = getKeyMap(idKeys, row);
            if (!result.containsKey(keyMap)) {
                result.put(keyMap, getGroupingMap(keyMap, groupKeys));
            }
            Map<String, Object> groupingMap = result.get(keyMap);
            for (String groupKey : groupKeys) {
                // The cast holds because getGroupingMap put an ArrayList under every group key
                // after copying the id values.
                Collection<RDFNode> groupedData = (Collection<RDFNode>) groupingMap.get(groupKey);
                RDFNode rdfNode = row.get(groupKey);
                // A value missing from the row comes back as null and is added once like any other
                // value; the contains check keeps each list free of repeats while keeping
                // first-seen order.
                if (!groupedData.contains(rdfNode)) {
                    groupedData.add(rdfNode);
                }
            }
        }
        return result.values();
    }

    private static Map<String, RDFNode> getKeyMap(Iterable<String> idKeys, Map<String, RDFNode> row) {
        Map<String, RDFNode> result = new HashMap<String, RDFNode>();
        for (String idKey : idKeys) {
            result.put(idKey, row.get(idKey));
        }
        return result;
    }

    private static Map<String, Object> getGroupingMap(Map<String, RDFNode> keyMap, Iterable<String> groupKeys) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.putAll(keyMap);
        for (String groupKey : groupKeys) {
            result.put(groupKey, new ArrayList<RDFNode>());
        }
        return result;
    }

}
