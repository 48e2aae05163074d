/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena.template;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JenaQueryTemplate {

	private JenaQueryTemplate() {
	}

	/** The solutions of the select as maps from variable name to bound node. */
	public static List<Map<String, RDFNode>> select(Model model, Query query, QuerySolution initialBinding) {
		final List<Map<String, RDFNode>> solutions = new ArrayList<Map<String, RDFNode>>();
		select(model, query, initialBinding, new ListOfMapLoopHandlerWithoutResult() {
			@Override
			protected void process(Map<String, RDFNode> result) {
				solutions.add(result);
			}
		});
		return solutions;
	}

	static void select(Model model, Query query, QuerySolution initialBinding, ListOfMapLoopHandlerWithoutResult handler) {
		QueryExecution execution = QueryExecutionFactory.create(query, model, initialBinding);
		try {
			ResultSet resultSet = execution.execSelect();
			while (resultSet.hasNext()) {
				QuerySolution solution = resultSet.next();
				Map<String, RDFNode> result = new HashMap<String, RDFNode>();
				for (Iterator<String> names = solution.varNames(); names.hasNext();) {
					String name = names.next();
					result.put(name, solution.get(name));
				}
				handler.process(result);
			}
		} finally {
			execution.close();
		}
	}
}
