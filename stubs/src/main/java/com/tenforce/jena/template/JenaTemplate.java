/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena.template;

import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.rdf.model.Model;

/** Runs work on models; the close flags say which models are closed when done. */
public final class JenaTemplate {

	private static final ModelCallback<Model> identity = new ModelCallback<Model>() {
		@Override
		public Model doInModel(Model model) {
			return model;
		}
	};

	private JenaTemplate() {
	}

	public static <T> T execute(Model model, ModelCallback<T> callback, boolean closeModel) {
		try {
			return callback.doInModel(model);
		} finally {
			if (closeModel) {
				JenaQueryUtils.closeQuietly(model);
			}
		}
	}

	/** The constructed model; the input stays open. */
	public static Model construct(Model model, String query) {
		return construct(model, query, false);
	}

	public static Model construct(Model model, String query, boolean closeModel) {
		return construct(model, query, identity, false, closeModel);
	}

	/** Hands the constructed model to the callback, closing it afterwards when closeResult, the input when closeModel. */
	public static <T> T construct(Model model, String query, ModelCallback<T> callback, boolean closeResult, boolean closeModel) {
		QueryExecution execution = QueryExecutionFactory.create(QueryFactory.create(query), model);
		try {
			return execute(execution.execConstruct(), callback, closeResult);
		} finally {
			execution.close();
			if (closeModel) {
				JenaQueryUtils.closeQuietly(model);
			}
		}
	}

	public static void select(Model model, String query, ListOfMapLoopHandlerWithoutResult handler) {
		JenaQueryTemplate.select(model, QueryFactory.create(query), null, handler);
	}
}
