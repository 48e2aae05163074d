/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena;

import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.Iterator;

/** Lets a statement iterator be walked once in a for-each loop. */
public class StatementIterable implements Iterable<Statement> {

	private final StmtIterator iterator;

	public StatementIterable(StmtIterator iterator) {
		this.iterator = iterator;
	}

	@Override
	public Iterator<Statement> iterator() {
		return iterator;
	}
}
