/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.exception.TenforceException;

import java.util.ArrayList;
import java.util.List;

/** Look-ups of the objects of a resource's property; a null model means the resource's own. */
public final class JenaQueries {

	private JenaQueries() {
	}

	/** The literal object; required: one must exist, unique: no more than one may exist. */
	public static Literal getLiteral(Resource resource, Property property, boolean required, boolean unique, Model model) {
		return getTypedLiteral(resource, property, null, required, unique, model);
	}

	/** As getLiteral, counting only literals of the given datatype (any datatype when null). */
	public static Literal getTypedLiteral(Resource resource, Property property, String datatypeUri, boolean required,
			boolean unique, Model model) {
		List<Literal> literals = new ArrayList<Literal>();
		for (RDFNode node : getObjects(resource, property, model)) {
			if (node.isLiteral() && (datatypeUri == null || datatypeUri.equals(node.asLiteral().getDatatypeURI()))) {
				literals.add(node.asLiteral());
			}
		}
		TenforceException.when(required && literals.isEmpty(), "No {} found for {}", property, resource);
		TenforceException.when(unique && literals.size() > 1, "More than one {} found for {}: {}", property, resource, literals);
		return literals.isEmpty() ? null : literals.get(0);
	}

	/** The resource objects; required: at least one must exist. */
	public static List<Resource> getResources(Resource resource, Property property, boolean required, Model model) {
		List<Resource> resources = new ArrayList<Resource>();
		for (RDFNode node : getObjects(resource, property, model)) {
			if (node.isResource()) {
				resources.add(node.asResource());
			}
		}
		TenforceException.when(required && resources.isEmpty(), "No {} found for {}", property, resource);
		return resources;
	}

	private static List<RDFNode> getObjects(Resource resource, Property property, Model model) {
		Model source = model != null ? model : resource.getModel();
		TenforceException.when(source == null, "No model to look up {} of {}", property, resource);
		return source.listObjectsOfProperty(resource, property).toList();
	}
}
