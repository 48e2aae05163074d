package eu.fentenex.core.ontology;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing constants for the ISO 25964 thesaurus types.
 */
public interface IsoThesaurusType {

	public static final Resource thesaurusArrayR = ResourceFactory.createResource(EscoNamespace.isoThes
			+ "ThesaurusArray");
}
