package eu.fentenex.core.ontology;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing constants for the SKOS types.
 */
public interface SkosType {

	public static final Resource conceptR = ResourceFactory.createResource(EscoNamespace.skos + "Concept");
}
