package eu.fentenex.query;

/**
 * Builds SPARQL graph patterns.
 */
public class GraphBuilder {

	// avoid instantiation
	private GraphBuilder() {
	}

	/**
	 * @return the group graph pattern that binds ?variable to the subjects having one of the resources as object of the
	 *         predicate, e.g. '{ ?from &lt;rdf:type&gt; &lt;esco:Skill&gt; } UNION { ?from &lt;rdf:type&gt; &lt;esco:Occupation&gt; }'
	 */
	public static String buildGraph(String variable, String predicateUri, ResourceCollection resources) {
		StringBuilder graph = new StringBuilder();
		for (String uri : resources) {
			if (graph.length() > 0) {
				graph.append(" UNION ");
			}
			graph.append("{ ?").append(variable).append(" <").append(predicateUri).append("> <").append(uri)
					.append("> }");
		}
		return graph.toString();
	}
}
