/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena.template;

import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.Map;

/** Handles the solutions of a select one by one, as variable-to-node maps. */
public abstract class ListOfMapLoopHandlerWithoutResult {

	protected abstract void process(Map<String, RDFNode> result);
}
