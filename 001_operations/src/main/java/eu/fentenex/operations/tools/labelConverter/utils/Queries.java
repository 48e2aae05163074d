/*
 * Holds SPARQL query templates over a SKOS-XL label model, plus path fragments used to build web
 * links. Each public builder checks its arguments with Spring Assert, then fills the {URI} and
 * {LANGUAGE} placeholders by plain text replacement. Values therefore go into the query unchanged,
 * and callers pass a bare URI and language code. Assert.hasLength throws IllegalArgumentException
 * on null or empty input.
 */
package eu.fentenex.operations.tools.labelConverter.utils;

import org.springframework.util.Assert;

/**
 * 
 * This class holds all queries of the tool.
 */
public abstract class Queries {

	public static final String BASE_URI = "http://ec.europa.eu/esco/";

	public static final String CONTEXT_BASE = "web/esco";

	/**
	 * These path segments are appended directly after the configured URL prefix by
	 * QueryFactoryTool, with no leading slash, so the prefix must end with one.
	 */
	public static final String CONTEXT_OCCUPATION = "web/esco/occupation/-/Occupation";

	public static final String CONTEXT_OCCUPATION_GROUP = "web/esco/occupationgroup/-/OccupationGroup";

	public static final String CONTEXT_SKILL = "web/esco/skill/-/Skill";

	/**
	 * Yields one row per preferred label of a resource whose literal is in {LANGUAGE}, times each
	 * rdf:type of that resource. The EN, FR and DE reference labels and the three notes sit in
	 * OPTIONAL blocks, so a missing one leaves its variable unbound instead of dropping the row.
	 * The notes hang off the matched label ?l, not off the resource. Several matches inside
	 * optional blocks multiply the rows, and DISTINCT removes only exact repeats.
	 */
	private static final String GET_DETAILS = "" //
			+ "SELECT DISTINCT * WHERE {" //
			+ "?URI <http://www.w3.org/2008/05/skos-xl#prefLabel> ?l ." //
			+ "?l <http://www.w3.org/2008/05/skos-xl#literalForm> ?SOURCE_PT ." //
			+ "?URI <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> ?TYPE.OPTIONAL {" //
			+ "  ?URI <http://www.w3.org/2008/05/skos-xl#prefLabel> ?en_label ." //
			+ "  ?en_label <http://www.w3.org/2008/05/skos-xl#literalForm> ?REF_EN ." //
			+ "  FILTER langMatches( lang(?REF_EN), \"EN\" )" //
			+ "}." //
			+ "OPTIONAL {" //
			+ "  ?URI <http://www.w3.org/2008/05/skos-xl#prefLabel> ?fr_label ." //
			+ "  ?fr_label <http://www.w3.org/2008/05/skos-xl#literalForm> ?REF_FR ." //
			+ "  FILTER langMatches( lang(?REF_FR), \"FR\" )" //
			+ "}." //
			+ "OPTIONAL {" //
			+ "  ?URI <http://www.w3.org/2008/05/skos-xl#prefLabel> ?de_label ." //
			+ "  ?de_label <http://www.w3.org/2008/05/skos-xl#literalForm> ?REF_DE ." //
			+ "  FILTER langMatches( lang(?REF_DE), \"DE\" )" //
			+ "}." //
			+ "OPTIONAL { ?l <http://www.w3.org/2008/05/skos-xl#historyNote> ?HISTORY_NOTE_LABEL ." //
			+ "?HISTORY_NOTE_LABEL <http://www.w3.org/2008/05/skos-xl#literalForm> ?HISTORY_NOTE" //
			+ "}." //
			+ "OPTIONAL { ?l <http://www.w3.org/2008/05/skos-xl#scopeNote> ?SCOPE_NOTE_LABEL ." //
			+ "?SCOPE_NOTE_LABEL <http://www.w3.org/2008/05/skos-xl#literalForm> ?SCOPE_NOTE" //
			+ "}." //
			+ "OPTIONAL { ?l <http://www.w3.org/2008/05/skos-xl#definition> ?DEFINITION_LABEL ." //
			+ "?DEFINITION_LABEL <http://www.w3.org/2008/05/skos-xl#literalForm> ?DEFINITION" //
			+ "}." //
			+ "FILTER langMatches( lang(?SOURCE_PT), \"{LANGUAGE}\" )" //
			+ "}";

	/**
	 * Replaces both placeholders. For example, a URI X and language "fr" give a query for X's
	 * French preferred label, with French alt labels as optional SOURCE_NPT values.
	 */
	public static String getAltLabels(final String uri, final String language) {
		Assert.hasLength(uri);
		Assert.hasLength(language);
		final String query = GET_NPTS.replace("{URI}", uri);
		return query.replace("{LANGUAGE}", language);
	}

	/**
	 * The query reads skos:notation directly on the given resource. Because ?TYPE is selected too,
	 * it returns one row per type and notation.
	 */
	public static String getIscoCodeFromOccupationGroup(final String uri) {
		Assert.hasLength(uri);
		return GET_ISCO_CODE_FROM_OG.replace("{URI}", uri);
	}

	/**
	 * The query follows broaderInstance from an Occupation to its groups and reads their notation.
	 * A URI that is not typed as Occupation yields no rows.
	 */
	public static String getIscoCodeFromLeafOccupationGroupOfOccupation(final String uri) {
		Assert.hasLength(uri);
		return GET_ISCO_CODE_FROM_LOG_OF_OCC.replace("{URI}", uri);
	}

	/**
	 * Only the final SOURCE_PT filter is parameterised, while the reference filters stay fixed to
	 * EN, FR and DE. For "de" the filter becomes langMatches(lang(?SOURCE_PT), "de").
	 */
	public static String getDetails(final String language) {
		Assert.hasLength(language);
		return GET_DETAILS.replace("{LANGUAGE}", language);
	}

	/**
	 * Needs no placeholders. It returns each supported language resource together with its
	 * optional code.
	 */
	public static String getSupportedLanguages() {
		return GET_SUPPORTED_LANGUAGES;
	}

	private static final String GET_NPTS = "SELECT DISTINCT * WHERE {" //
			+ "?URI <http://www.w3.org/2008/05/skos-xl#prefLabel> ?l ." //
			+ "?l <http://www.w3.org/2008/05/skos-xl#literalForm> ?SOURCE_PT . " //
			+ "OPTIONAL { ?URI <http://www.w3.org/2008/05/skos-xl#altLabel> ?alt_label . " //
			+ "?alt_label <http://www.w3.org/2008/05/skos-xl#literalForm> ?SOURCE_NPT . " //
			+ "FILTER (langMatches(lang(?SOURCE_NPT), \"{LANGUAGE}\"))" //
			+ "}" //
			+ "        FILTER ( langMatches(lang(?SOURCE_PT), \"{LANGUAGE}\")&&?URI = <{URI}>)" //
			+ "}";

	private static final String GET_ISCO_CODE_FROM_OG = "SELECT DISTINCT * WHERE {" //
			+ "?URI <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> ?TYPE." //
			+ "?URI <http://www.w3.org/2004/02/skos/core#notation> ?ISCO_CODE." //
			+ "FILTER (?URI = <{URI}>)" //
			+ "}";

	private static final String GET_ISCO_CODE_FROM_LOG_OF_OCC = "SELECT DISTINCT * WHERE {" //
			+ "?URI <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> <http://ec.europa.eu/esco/model#Occupation>." //
			+ "?URI <http://ec.europa.eu/esco/model#broaderInstance> ?LOG." //
			+ "?LOG <http://www.w3.org/2004/02/skos/core#notation> ?ISCO_CODE ." //
			+ "FILTER (?URI = <{URI}>)" //
			+ "}";

	private static final String GET_SUPPORTED_LANGUAGES = "SELECT DISTINCT ?language ?code WHERE {" //
			+ "<http://ec.europa.eu/esco/ConceptScheme/ESCO> <http://ec.europa.eu/esco/model#supportedLanguage> ?language." //
			+ "OPTIONAL {?language <http://ec.europa.eu/esco/model#language> ?code.}" //
			+ "}";
}
