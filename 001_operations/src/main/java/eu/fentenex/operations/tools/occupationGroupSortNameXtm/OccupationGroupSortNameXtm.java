/*
 * Builds a text export of base names and sort names for occupation groups. run loads the RDF model
 * named by the esco.input.rdf system property. It queries that model once for each language the
 * LanguageService supports for the occupation pillar and collects one BaseNameBean per result row.
 * It then renders the whole collection through a Velocity template and writes the text to the file
 * named by xtm.output.file. In each bean the preferred label becomes the base name and the isco08
 * notation becomes the sort name.
 */
package eu.fentenex.operations.tools.occupationGroupSortNameXtm;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ListOfMapLoopHandlerWithoutResult;

import eu.fentenex.core.Pillar;
import eu.fentenex.operations.velocity.VelocityService;
import eu.fentenex.query.QueryHelper;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OccupationGroupSortNameXtm implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(OccupationGroupSortNameXtm.class);

	@Autowired
	private LanguageService languageService;

	@Autowired
	private VelocityService velocityService;

	/**
	 * This value is joined directly to the template file name with no separator, so it needs its
	 * own trailing separator.
	 */
	@Value("#{environment['xtm.template.root']}")
	private String xtmTemplatePath;

	@Value("#{systemProperties['esco.input.rdf']}")
	private String escoRdf;

	@Value("#{systemProperties['xtm.output.file']}")
	private String xtmOutputFile;

	@Override
	public void run() {
		// Declared outside the try so finally can close it; it stays null if reading fails.
		Model escoModel = null;
		try {
			log.info("load esco rdf from {}...", escoRdf);
			escoModel = JenaUtils.read(new File(escoRdf));
			log.info("build in memory occupation group basename entities...");
			final Collection<BaseNameBean> baseNameBeans = loadBaseNameBeans(escoModel);
			log.info("entities count {}", baseNameBeans.size());
			final Map<String, Object> params = new HashMap<>(1);
			params.put("baseNameBeans", baseNameBeans);
			log.info("write xtm basename entities to {}", xtmOutputFile);
			// Written as UTF-8 with append set to false, so any existing output file is replaced.
			FileUtils.writeStringToFile(new File(xtmOutputFile), velocityService.resolve(xtmTemplatePath + "sortNameXtmImport.vm", params), "UTF-8",
					false);
		} catch (IOException e) {
			// Runnable.run cannot declare checked exceptions, so the IOException from the write is
			// rethrown wrapped.
			throw new TenforceException(e);
		} finally {
			JenaUtils.closeQuietly(escoModel);
		}
	}

	/**
	 * Concatenates the results in the order getSupportedLanguages returns the languages, so a
	 * group labelled in three supported languages yields three beans.
	 */
	private Collection<BaseNameBean> loadBaseNameBeans(final Model esco) {
		final List<BaseNameBean> baseNames = new ArrayList<>();
		for (final Language language : languageService.getSupportedLanguages(Pillar.occupation)) {
			baseNames.addAll(loadBaseNameBeans(esco, language));
		}
		return baseNames;
	}

	/**
	 * Matches occupations that are also leaf group concepts, carry a notation typed with the
	 * ISCO08 datatype and have a SKOS-XL preferred label literal in the given language. The
	 * language code is spliced into the query text. Because the SELECT is DISTINCT over all
	 * variables, a group with two matching labels or notations yields one row per combination. The
	 * query uses prefixed names without declaring them and is passed through QueryHelper.prefix
	 * before it runs.
	 */
	private Collection<BaseNameBean> loadBaseNameBeans(final Model esco, final Language language) {
		// @formatter:off
		String query = new StringBuilder().append("SELECT DISTINCT * WHERE { ")
				.append("?occupationGroup rdf:type esco:Occupation. ")
				.append("?occupationGroup rdf:type esco:LeafGroupConcept. ")
				.append("?occupationGroup skos:notation ?isco08Code. ")
				.append("FILTER ( DATATYPE(?isco08Code) = <http://ec.europa.eu/esco/Notation/ISCO08> ). ")
				.append("?occupationGroup skosXl:prefLabel ?occupationGroupPrefLabel. ")
				.append("?occupationGroupPrefLabel skosXl:literalForm ?occupationGroupLiteral. ")
				.append("FILTER (lang(?occupationGroupLiteral) = '").append(language.getCode()).append("' ). ")
				.append("}").toString();
		// @formatter:on

		final Collection<BaseNameBean> baseNames = new ArrayList<>();
		JenaTemplate.select(esco, QueryHelper.prefix(query), new ListOfMapLoopHandlerWithoutResult() {
			@Override
			protected void process(Map<String, RDFNode> result) {
				final String concept = result.get("occupationGroup").asResource().getURI();
				String prefLabel = result.get("occupationGroupLiteral").asLiteral().getString();
				final String iscoCode = result.get("isco08Code").asLiteral().getString();
				// A blank label is logged and replaced with a placeholder, so the group is still
				// exported.
				if (StringUtils.isBlank(prefLabel)) {
					log.error("occupation group '{}' with blank preflabel", concept);
					prefLabel = "to be translated";
				}
				// A blank code drops the row, because the code is needed as the sort name.
				if (StringUtils.isBlank(iscoCode)) {
					log.error("occupation group '{}' without isco08 code", concept);
					return;
				}
				// Stores the language URI, not the code used in the query filter.
				baseNames.add(new BaseNameBean(concept, language.getUri(), prefLabel, iscoCode));
			}
		});
		return baseNames;
	}
}
