/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena.template;

import com.hp.hpl.jena.rdf.model.Model;

public interface ModelCallback<T> {

	T doInModel(Model model);
}
