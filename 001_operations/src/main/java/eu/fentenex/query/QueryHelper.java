package eu.fentenex.query;

import eu.fentenex.operations.ontology.ShortNamespaces;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Completes SPARQL queries written with the short namespaces of {@link ShortNamespaces} (esco:, rdf:, skos:, skosXl:, ...).
 */
public class QueryHelper {

	/**
	 * A prefix of a prefixed name, e.g. 'skosXl' of 'skosXl:prefLabel'; not a part of an IRI or a variable.
	 */
	private static final Pattern prefixPattern = Pattern.compile("(?<![\\w?$:/#<])([A-Za-z][\\w-]*):");

	// avoid instantiation
	private QueryHelper() {
	}

	/**
	 * @return the query preceded by a PREFIX line for each short namespace it uses
	 */
	public static String prefix(String query) {
		Map<String, String> namespaces = new TreeMap<String, String>();
		Matcher matcher = prefixPattern.matcher(query);
		while (matcher.find()) {
			String shortNamespace = matcher.group(1);
			String longNamespace = ShortNamespaces.getLongNamespace(shortNamespace);
			if (longNamespace != null) {
				namespaces.put(shortNamespace, longNamespace);
			}
		}

		StringBuilder prefixedQuery = new StringBuilder();
		for (Map.Entry<String, String> namespace : namespaces.entrySet()) {
			prefixedQuery.append("PREFIX ").append(namespace.getKey()).append(": <").append(namespace.getValue())
					.append(">\n");
		}
		return prefixedQuery.append(query).toString();
	}
}
