package eu.fentenex.operations.ontology;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;

/**
 * This class provides bidirectional movement between prefixes of namespace names and namespace names.
 */
public class ShortNamespaces {

	/**
	 * A BidiMap keeps prefixes unique as well as namespaces. Putting a prefix that is already used
	 * removes the earlier namespace mapped to it.
	 */
	private final static BidiMap<String, String> longShortNamespaces = new DualHashBidiMap<String, String>();
	static {
		// Keys must match exactly, including the trailing '/' or '#'.
		longShortNamespaces.put("http://data.europa.eu/esco/isco2008/Concept/", "iscoConcept");
		longShortNamespaces.put("http://data.europa.eu/esco/isco2008/Label/", "iscoLabel");
		longShortNamespaces.put("http://data.europa.eu/esco/flow#", "flow");
		longShortNamespaces.put("http://data.europa.eu/esco/model#", "esco");
		longShortNamespaces.put("http://purl.org/dc/elements/1.1/", "dc");
		longShortNamespaces.put("http://purl.org/dc/terms/", "dcterms");
		longShortNamespaces.put("http://purl.org/dc/dcmitype/", "dctype");
		longShortNamespaces.put("http://www.mondeca.com/itm/plugin#", "itmPlugin");
		longShortNamespaces.put("http://www.lingvoj.org/lang/", "lang_prefix");
		longShortNamespaces.put("http://www.w3.org/2002/07/owl#", "owl");
		longShortNamespaces.put("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "rdf");
		longShortNamespaces.put("http://www.w3.org/2000/01/rdf-schema#", "rdfs");
		longShortNamespaces.put("http://www.w3.org/2004/02/skos/core#", "skos");
		longShortNamespaces.put("http://www.w3.org/2008/05/skos-xl#", "skosXl");
		longShortNamespaces.put("http://www.mondeca.com/system/t3#", "t3");
		longShortNamespaces.put("http://www.w3.org/2001/XMLSchema#", "xsd");
	}

	// avoid instantiation
	private ShortNamespaces() {
	}

	/**
	 * Returns short form of a namespace.
	 * 
	 * @param longNamespace
	 *            Long namespace.
	 * @return Short namespace.
	 */
	public static String getShortNamespace(String longNamespace) {
		// This is an exact-key lookup that returns null for an unregistered namespace. A full
		// resource URI such as ".../model#Skill" does not match its namespace.
		return longShortNamespaces.get(longNamespace);
	}

	/**
	 * Returns long form of a namespace.
	 * 
	 * @param shortNamespace
	 *            Short namespace.
	 * @return Long namespace.
	 */
	public static String getLongNamespace(String shortNamespace) {
		// This is a reverse lookup by prefix. It returns null when the prefix is not registered.
		return longShortNamespaces.getKey(shortNamespace);
	}

}
