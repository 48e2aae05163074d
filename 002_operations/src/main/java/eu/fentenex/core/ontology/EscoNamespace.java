package eu.fentenex.core.ontology;

/**
 * Interface for storing URIs of the namespaces of the ESCO vocabulary.
 */
public interface EscoNamespace {

	public static final String esco = "http://data.europa.eu/esco/model#";

	public static final String flow = "http://data.europa.eu/esco/flow#";

	public static final String conceptScheme = "http://data.europa.eu/esco/ConceptScheme/";

	public static final String skos = "http://www.w3.org/2004/02/skos/core#";

	public static final String skosXl = "http://www.w3.org/2008/05/skos-xl#";

	public static final String dc = "http://purl.org/dc/elements/1.1/";

	public static final String isoThes = "http://purl.org/iso25964/skos-thes#";
}
