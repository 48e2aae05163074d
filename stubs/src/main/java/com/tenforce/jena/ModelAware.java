/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena;

import com.hp.hpl.jena.rdf.model.Model;

public interface ModelAware {

	void setModel(Model model);
}
