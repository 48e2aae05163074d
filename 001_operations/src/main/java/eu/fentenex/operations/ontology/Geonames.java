/*
 * Constants for three GeoNames ontology properties, each built by appending a local name to
 * ontologyUri; fields of these interfaces are implicitly public, static and final.
 */
package eu.fentenex.operations.ontology;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public interface Geonames {

	static final String ontologyUri = "http://www.geonames.org/ontology#";

	public interface Predicate {

		static final Property alternateName = ResourceFactory.createProperty(ontologyUri + "alternateName");

		static final Property officialName = ResourceFactory.createProperty(ontologyUri + "officialName");

		static final Property parentFeature = ResourceFactory.createProperty(ontologyUri + "parentFeature");

	}

}
