/*
 * Reads a previously downloaded RDF file of European countries and builds a model that types each
 * country as an ESCO country and gives it one rdfs:label per ESCO language. It then writes that
 * model to another RDF file. run collects country URIs from officialName statements and adds their
 * type statements. It then adds labels from createLanguageRdf, which prefers an official name,
 * falls back to the first alternate name, and logs a warning when there are several alternates or
 * no name at all.
 */
package eu.fentenex.operations.tools.geonamesCountries;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.operations.ontology.Geonames;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Transformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Java code that reads the downloaded European countries from the Geonames database and
 * produces an RDF file with resources that are instances of the ESCO country type and
 * that have an rdfs:label for each language used in ESCO.
 */
public class GeonamesCountries implements Runnable {

	/**
	 * These are the 22 language tags for which labels are looked up; getEscoLanguages copies them
	 * into a set on each call, so any duplicates here would collapse.
	 */
	public static String[] languages = new String[] {
		"bg",
		"cs",
		"da",
		"de",
		"el",
		"en",
		"es",
		"et",
		"fi",
		"fr",
		"hu",
		"it",
		"lt",
		"lv",
		"mt",
		"nl",
		"pl",
		"pt",
		"ro",
		"sk",
		"sl",
		"sv"
	};
	
	private static final Logger log = LoggerFactory.getLogger(GeonamesCountries.class);
	
	@Override
	public void run() {
		// The input is read outside the try, so a read failure surfaces directly and does not pass
		// through Throwables.propagate.
		Model europeanCountries = JenaUtils.read(new File[] {new File("C:\\code\\esco\\esco-operations\\trunk\\work\\geonames\\european-countries.rdf")});
		try{
			Model countryRdf = ModelFactory.createDefaultModel();
			countryRdf.add(createCountryRdf(getCountryUris(europeanCountries)));
			countryRdf.add(createLanguageRdf(europeanCountries));
			JenaUtils.write(countryRdf, new File("C:\\code\\esco\\esco-operations\\trunk\\work\\geonames\\itm-countries.rdf"));
		}catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}
	
	/**
	 * Returns a model that contains an rdfs:label for each country in the ESCO language set.
	 */
	private Model createLanguageRdf(Model europeanCountries) {
		Model result = ModelFactory.createDefaultModel();
		// Country URIs are recomputed for each language. Languages come from a HashSet, so their
		// order is not fixed, but that does not change the resulting model.
		for(String language: getEscoLanguages()) {
			for(Resource countryUri: getCountryUris(europeanCountries)) {
				//try to find country in the official name in the current language
				List<Statement> officialStatements = europeanCountries.listStatements(countryUri, Geonames.Predicate.officialName, null, language).toList();
				// More than one official name in a language throws IllegalStateException, which
				// stops the whole run and leaves no output file.
				Preconditions.checkState(officialStatements.size() <= 1);
				if(officialStatements.size() == 1) {
					result.add(ResourceFactory.createStatement(countryUri, RDFS.label, officialStatements.get(0).getObject()));
				} 
				else{
					//officialStatements.size() == 0; get an alternate name for the current language
					List<Statement> altStatements = europeanCountries.listStatements(countryUri, Geonames.Predicate.alternateName, null, language).toList();
					// Several alternates only produce a warning. The first one listed is used
					// below, and which one that is depends on the order in which the model returns
					// them.
					if(altStatements.size() > 1) {
						Collection<RDFNode> values = CollectionUtils.collect(altStatements, new Transformer<Statement, RDFNode>() {
							@Override
							public RDFNode transform(Statement statement) {
								return statement.getObject();
							}
						});
						log.warn("Found multiple alternatives in '{}' language for country with URI {}: {}", new Object[] {language, countryUri, values});
					}
					if(altStatements.size() >= 1) {
						result.add(ResourceFactory.createStatement(countryUri, RDFS.label, altStatements.get(0).getObject()));
					}
					else {
						//altStatements.size() == 0
						log.warn("Cannot find '{}' language term for country with URI {}.", language, countryUri);
					}	
				}
			}
		}

		return result;
	}

	private Collection<String> getEscoLanguages() {
		return new HashSet<String>(Arrays.asList(languages));
	}

	private Model createCountryRdf(Collection<Resource> countryUris) {
		Model result = ModelFactory.createDefaultModel();
		for(Resource countryUri: countryUris) {
			result.add(ResourceFactory.createStatement(countryUri, RDF.type, EscoType.countryR));
		}
		return result;
	}

	private Collection<Resource> getCountryUris(Model europeanCountries) {
		// A country is any subject with at least one officialName statement in any language; the
		// set removes repeats, since a country can have several such statements.
		List<Statement> statements = europeanCountries.listStatements(null, Geonames.Predicate.officialName, (RDFNode) null).toList();
		return CollectionUtils.collect(statements, new Transformer<Statement, Resource>() {
			@Override
			public Resource transform(Statement statement) {
				return statement.getSubject();
			}
		}, new HashSet<Resource>());
	}
	
	public static void main(String[] args) {
		new GeonamesCountries().run();
	}
}
