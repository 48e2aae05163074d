/*
 * Runs a RowBuilderTemplate. It parses the template's named query through QueryBuilder, turns its
 * initial bindings into a Jena QuerySolution, and passes both, together with the model, columns
 * and merge names, to a new RowBuilder.
 */
package eu.fentenex.operations.query;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RowBuilderService {

    @Autowired
    private QueryBuilder queryBuilder;

    public Collection<Map<String, Object>> invoke(RowBuilderTemplate rowBuilderTemplate) {
        Query query = queryBuilder.buildQueryFromTemplateFile(rowBuilderTemplate.getQueryTemplateName());
        return new RowBuilder(rowBuilderTemplate.getModel(), rowBuilderTemplate.getMergeColumnNames(),
                rowBuilderTemplate.getColumns(), query, getInitialBinding(rowBuilderTemplate)).invoke();
    }

    /**
     * Returns null when there are no bindings, so the RowBuilder gets no initial solution;
     * otherwise each map entry is added to the QuerySolutionMap under its variable name.
     */
    private QuerySolution getInitialBinding(RowBuilderTemplate rowBuilderTemplate) {
        Map<String, RDFNode> initialBindings = rowBuilderTemplate.getInitialBindings();
        if (initialBindings == null || initialBindings.isEmpty()) {
            return null;
        }

        QuerySolutionMap querySolutionMap = new QuerySolutionMap();
        for (String name : initialBindings.keySet())
            querySolutionMap.add(name, initialBindings.get(name));
        return querySolutionMap;
    }
}
