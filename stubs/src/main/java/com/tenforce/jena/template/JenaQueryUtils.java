/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena.template;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

public final class JenaQueryUtils {

	private JenaQueryUtils() {
	}

	public static void closeQuietly(Model model) {
		JenaUtils.closeQuietly(model);
	}
}
