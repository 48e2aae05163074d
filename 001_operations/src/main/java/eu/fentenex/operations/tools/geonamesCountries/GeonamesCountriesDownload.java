package eu.fentenex.operations.tools.geonamesCountries;

import com.google.common.base.Throwables;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.ontology.Geonames;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Transformer;
import org.springframework.core.io.UrlResource;

/**
 * Standalone Java code that downloads information about subsets of the Geonames database used in ESCO.
 * More precisely, it retrieves information about all countries whose parent feature is Europe (http://sws.geonames.org/6255148/)
 * from the Geonames database. The information is retrieved from a machine-readable representation of the geonames website, located at
 * http://sws.geonames.org.
 */
public class GeonamesCountriesDownload implements Runnable {

	/**
	 * The trailing slash is needed because "contains.rdf" is appended directly.
	 */
	public static final String europeUri = "http://sws.geonames.org/6255148/";

	@Override
	public void run() {
		// Needs network access. If any download throws, nothing is written.
		Model europeModel = getEuropeModel();
		Model countriesModel = ModelFactory.createDefaultModel();
		Collection<Resource> countryUris = getCountryUris(europeModel);
		for(Resource countryUri: countryUris) {
			// The resource's string form is appended directly, so country URIs must end with a
			// slash to form the address. This makes one request per country.
			countriesModel.add(getModelFromUrl(countryUri + "about.rdf"));
		}
		JenaUtils.write(countriesModel, new File("C:\\code\\esco\\esco-operations\\trunk\\work\\geonames\\european-countries.rdf"));
	}
	
	private Collection<Resource> getCountryUris(Model europeModel) {
		// The countries are the subjects whose parentFeature is the Europe resource.
		List<Statement> countryStatements = europeModel.listStatements(null, Geonames.Predicate.parentFeature, ResourceFactory.createResource(europeUri)).toList();
		return CollectionUtils.collect(countryStatements, new Transformer<Statement, Resource>() {
			@Override
			public Resource transform(Statement statement) {
				return statement.getSubject();
			}
		});
	}
	
	private Model getEuropeModel() {
		return getModelFromUrl(europeUri + "contains.rdf");
	}
	
	/**
	 * A malformed URL is rethrown unchecked and ends the run.
	 */
	private Model getModelFromUrl(String url) {
		try {
			return JenaUtils.read(new org.springframework.core.io.Resource[] {new UrlResource(url)});
		} catch (MalformedURLException e) {
			throw Throwables.propagate(e);
		}
	}
	
	public static void main(String[] args) {
		new GeonamesCountriesDownload().run();
	}
}
