/*
 * Runs the SPARQL templates from Queries against a Jena Model and turns result rows into CSVLine
 * beans and Language objects. As a Spring service it gets its configuration injected; initialize
 * then builds the RDF visitor that every method uses to read literal text, so no query method
 * works before post-construct. For each details row, getLines fills the text fields, maps the
 * rdf:type to a short code and, through createUrl, builds a link from the configured prefix. The
 * ISCO and alt-label helpers each run one query per URI and join the found values with commas.
 */
package eu.fentenex.operations.tools.labelConverter.utils;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.AnonId;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.RDFVisitor;
import com.hp.hpl.jena.rdf.model.Resource;

import eu.fentenex.operations.tools.labelConverter.beans.CSVLine;
import eu.fentenex.operations.tools.labelConverter.beans.Language;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * This class is the tool for translating SPARQL query results into manageable
 * objects.
 */
@Service
public class QueryFactoryTool {

	private static final Logger log = Logger.getLogger(QueryFactoryTool.class);

	/**
	 * Local names of the model's types once the namespace is stripped. getType maps them to the
	 * short codes below.
	 */
	private static final String OCCUPATION = "Occupation";

	private static final String OCCUPATION_GROUP = "OccupationGroup";

	private static final String LEAF_OCCUPATION_GROUP = "LeafOccupationGroup";

	private static final String SKILL = "Skill";

	/**
	 * Short codes written to CSVLine type. Occupation groups and leaf occupation groups share
	 * "OG", so they look identical downstream and in createUrl.
	 */
	public static final String OCCUPATION_SHORT = "OCC";

	public static final String OCCUPATION_GROUP_SHORT = "OG";

	public static final String LEAF_OCCUPATION_GROUP_SHORT = "OG";

	public static final String SKILL_SHORT = "SKILL";

	/**
	 * Stays null until initialize runs after injection.
	 */
	private RDFVisitor visitor;

	@Autowired(required = true)
	QueryFactoryToolConfiguration configuration;

	/**
	 * The visitor returns a literal's lexical text without its language tag, and null for URI or
	 * blank nodes. A cast result is therefore null whenever a variable is bound to a resource
	 * instead of a literal.
	 */
	@PostConstruct
	private void initialize() {
		visitor = new RDFVisitor() {
			@Override
			public Object visitBlank(Resource r, AnonId id) {
				return null;
			}

			@Override
			public Object visitURI(Resource r, String uri) {
				return null;
			}

			@Override
			public String visitLiteral(Literal l) {
				return l.getString();
			}
		};
	}

	/**
	 * Converts each solution of the details query into one CSVLine. A resource with several types,
	 * or several matching optional labels, appears on several lines. Unbound variables leave their
	 * fields null. This method never sets sourceNPT, addNPT, removeNPT, duplicate, logNBR or
	 * feedback.
	 */
	public List<CSVLine> getLines(final Model model, final Language language) {
		Assert.notNull(language);
		Assert.hasLength(language.getCode());

		log.info("Querying data (" + language.getCode() + ")");

		final Query query = QueryFactory.create(Queries.getDetails(language.getCode()));

		// The list is built inside the try block because the ResultSet is read from the open
		// execution, which try-with-resources closes afterwards.
		try (QueryExecution queryExecution = QueryExecutionFactory.create(query, model)) {
			final ResultSet resultSet = queryExecution.execSelect();

			final List<CSVLine> lines = new ArrayList<CSVLine>();
			while (resultSet.hasNext()) {
				final QuerySolution querySolution = resultSet.nextSolution();

				final RDFNode uri = querySolution.get("URI");
				final RDFNode sourcePT = querySolution.get("SOURCE_PT");
				final RDFNode referenceEN = querySolution.get("REF_EN");
				final RDFNode referenceFR = querySolution.get("REF_FR");
				final RDFNode referenceDE = querySolution.get("REF_DE");
				final RDFNode definition = querySolution.get("DEFINITION");
				final RDFNode scopeNote = querySolution.get("SCOPE_NOTE");
				final RDFNode historyNote = querySolution.get("HISTORY_NOTE");
				final RDFNode type = querySolution.get("TYPE");

				final CSVLine line = new CSVLine();
				if (uri != null) {
					// The URI uses the node's string form, because the visitor would return null
					// for a resource.
					line.setUri(uri.toString());
				}
				if (sourcePT != null) {
					line.setSourcePT((String) sourcePT.visitWith(visitor));
				}
				if (referenceEN != null) {
					line.setReferenceEN((String) referenceEN.visitWith(visitor));
				}
				if (referenceFR != null) {
					line.setReferenceFR((String) referenceFR.visitWith(visitor));
				}
				if (referenceDE != null) {
					line.setReferenceDE((String) referenceDE.visitWith(visitor));
				}
				if (definition != null) {
					line.setDefinition((String) definition.visitWith(visitor));
				}
				if (scopeNote != null) {
					line.setScopeNote((String) scopeNote.visitWith(visitor));

				}
				if (historyNote != null) {
					line.setHistoryNote(((String) historyNote.visitWith(visitor)));
				}
				if (type != null) {
					// The type is stored as a short code; for example, the model's Skill type
					// becomes "SKILL".
					line.setType(getType(type));
				}

				// Runs for every row. It leaves link null when the prefix is blank or the type has
				// no short code.
				createUrl(line, uri, language, type);

				lines.add(line);
			}

			log.info("Data loaded.");
			return lines;
		}
	}

	/**
	 * Rows missing either the language or its code are skipped. A code bound to a resource passes
	 * through the visitor as null, so it yields a Language with a null code.
	 */
	public List<Language> getSupportedLanguages(final Model model) {

		final Query query = QueryFactory.create(Queries.getSupportedLanguages());

		try (QueryExecution queryExecution = QueryExecutionFactory.create(query, model)) {
			final ResultSet resultSet = queryExecution.execSelect();

			final List<Language> languages = new ArrayList<Language>();
			while (resultSet.hasNext()) {

				final QuerySolution querySolution = resultSet.nextSolution();

				final RDFNode uri = querySolution.get("language");
				final RDFNode code = querySolution.get("code");

				if (uri != null && code != null) {
					Language language = new Language(uri.toString(), (String) code.visitWith(visitor));
					languages.add(language);
				}
			}

			return languages;
		}
	}

	/**
	 * This method extracts all ALt labels (NPT) for a given URI and language
	 * from the model.
	 * 
	 * @param model
	 * @param uri
	 * @param language
	 * @return
	 */
	private String getAltLabels(final Model model, final String uri, final Language language) {
		Assert.hasLength(uri);
		Assert.hasLength(language.getCode());

		final Query query = QueryFactory.create(Queries.getAltLabels(uri, language.getCode()));
		try (QueryExecution qe = QueryExecutionFactory.create(query, model)) {
			final ResultSet resultSet = qe.execSelect();

			final StringBuilder stringBuilder = new StringBuilder();
			while (resultSet.hasNext()) {
				final QuerySolution querySolution = resultSet.nextSolution();

				final RDFNode sourceNPT = querySolution.get("SOURCE_NPT");

				if (sourceNPT != null) {
					// Each label is wrapped in quotes and followed by a comma. Quotes inside a
					// label are appended unchanged.
					stringBuilder.append("\"").append(sourceNPT.visitWith(visitor)).append("\",");
				}
			}

			// Drops the trailing comma. Labels a and b give "a","b", and no labels give an empty
			// string.
			return stringBuilder.toString().isEmpty() ? stringBuilder.toString() : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
		}
	}

	/**
	 * This method extracts the ISCO code of a given URI from the model.
	 * 
	 * @param type
	 * @param model
	 * @param uri
	 * @return
	 */
	private String getIscoCode(final String type, final Model model, final String uri) {
		// Compares against the long type names, not the short codes, so callers must pass the
		// stripped local name such as "Occupation". Any other type, including Skill, gets an empty
		// string, and a null type throws NullPointerException.
		if (type.equalsIgnoreCase(OCCUPATION)) {
			return getIscoCodeFromLeafOccupationGroupOfOccupation(model, uri);
		} else if (type.equalsIgnoreCase(OCCUPATION_GROUP) || type.equalsIgnoreCase(LEAF_OCCUPATION_GROUP)) {
			return getIscoCodeFromOccupationGroup(model, uri);
		} else {
			return "";
		}
	}

	/**
	 * Joins the group's own notations with commas; for example, codes 2 and 21 give "2,21". The
	 * query returns one row per rdf:type, so a group with two types repeats its code.
	 */
	private String getIscoCodeFromOccupationGroup(final Model model, final String uri) {
		Assert.hasLength(uri);

		final Query query = QueryFactory.create(Queries.getIscoCodeFromOccupationGroup(uri));
		try (QueryExecution qe = QueryExecutionFactory.create(query, model)) {
			final ResultSet resultSet = qe.execSelect();

			final StringBuilder stringBuilder = new StringBuilder();
			while (resultSet.hasNext()) {
				final QuerySolution querySolution = resultSet.nextSolution();

				final RDFNode iscoCode = querySolution.get("ISCO_CODE");

				if (iscoCode != null) {
					stringBuilder.append(iscoCode.visitWith(visitor)).append(",");
				}
			}

			return stringBuilder.toString().isEmpty() ? stringBuilder.toString() : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
		}
	}

	/**
	 * Joins the notations of every group the occupation points to through broaderInstance,
	 * trimming the trailing comma the same way.
	 */
	private String getIscoCodeFromLeafOccupationGroupOfOccupation(final Model model, final String uri) {
		Assert.hasLength(uri);

		final Query query = QueryFactory.create(Queries.getIscoCodeFromLeafOccupationGroupOfOccupation(uri));
		try (QueryExecution qe = QueryExecutionFactory.create(query, model)) {
			final ResultSet resultSet = qe.execSelect();

			final StringBuilder stringBuilder = new StringBuilder();
			while (resultSet.hasNext()) {
				final QuerySolution querySolution = resultSet.nextSolution();

				final RDFNode iscoCode = querySolution.get("ISCO_CODE");

				if (iscoCode != null) {
					stringBuilder.append(iscoCode.visitWith(visitor)).append(",");
				}
			}

			return stringBuilder.toString().isEmpty() ? stringBuilder.toString() : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
		}
	}

	/**
	 * Strips the model namespace from the node's string form and matches known names
	 * case-insensitively. A type from another namespace keeps its full URI string, and a null node
	 * yields an empty string.
	 */
	private String getType(final RDFNode node) {
		if (node != null) {
			final String type = node.toString().replace("http://ec.europa.eu/esco/model#", "");
			if (type.equalsIgnoreCase(OCCUPATION)) {
				return OCCUPATION_SHORT;
			} else

			if (type.equalsIgnoreCase(OCCUPATION_GROUP) || type.equalsIgnoreCase(LEAF_OCCUPATION_GROUP)) {
				return OCCUPATION_GROUP_SHORT;
			} else

			if (type.equalsIgnoreCase(SKILL)) {
				return SKILL_SHORT;
			}
			return type;
		}

		return "";

	}

	/**
	 * Sets the link only when all arguments are non-null, the configured prefix is non-blank, and
	 * the type maps to OCC, OG or SKILL. The three type checks cannot overlap, so at most one
	 * builder runs.
	 */
	private void createUrl(final CSVLine line, final RDFNode uri, final Language language, final RDFNode type) {
		if (line == null || uri == null || language == null || type == null) {
			return;
		}

		if (configuration.getUrlPrefix() == null) {
			return;
		}

		if (configuration.getUrlPrefix().trim().isEmpty()) {
			return;
		}

		// The whole trimmed URI goes into the link, not just a trailing identifier.
		final String stringUri = uri.toString().trim();

		final String stringType = getType(type);

		if (stringType.equalsIgnoreCase(OCCUPATION_SHORT)) {
			line.setLink(createOccupationUrl(stringUri, language));
		}

		if (stringType.equalsIgnoreCase(OCCUPATION_GROUP_SHORT) || stringType.equalsIgnoreCase(LEAF_OCCUPATION_GROUP_SHORT)) {
			line.setLink(createOccupationGroupUrl(stringUri, language));
		}

		if (stringType.equalsIgnoreCase(SKILL_SHORT)) {
			line.setLink(createSkillUrl(stringUri, language));
		}
	}

	/**
	 * Concatenates the untrimmed prefix, the path, the language code three times and the URI.
	 * Prefix P, code "de" and URI U give P + "web/esco/occupation/-/Occupation/de/de/de/" + U.
	 */
	private String createOccupationUrl(final String uri, final Language language) {

		if (uri != null && language != null) {
			return new StringBuilder().append(configuration.getUrlPrefix()).append(Queries.CONTEXT_OCCUPATION).append("/").append(language.getCode()).append("/").append(language.getCode())
					.append("/").append(language.getCode()).append("/").append(uri).toString();
		} else {
			return "";
		}
	}

	/**
	 * Uses the same layout as createOccupationUrl, with the occupation group path.
	 */
	private String createOccupationGroupUrl(final String uri, final Language language) {

		if (uri != null && language != null) {
			return new StringBuilder().append(configuration.getUrlPrefix()).append(Queries.CONTEXT_OCCUPATION_GROUP).append("/").append(language.getCode()).append("/").append(language.getCode())
					.append("/").append(language.getCode()).append("/").append(uri).toString();
		} else {
			return "";
		}
	}

	/**
	 * Uses the same layout as createOccupationUrl, with the skill path.
	 */
	private String createSkillUrl(final String uri, final Language language) {

		if (uri != null && language != null) {
			return new StringBuilder().append(configuration.getUrlPrefix()).append(Queries.CONTEXT_SKILL).append("/").append(language.getCode()).append("/").append(language.getCode())
					.append("/").append(language.getCode()).append("/").append(uri).toString();
		} else {
			return "";
		}
	}
}
