/*
 * Tests three geonames tools end to end: each test writes its input files, runs the tool's main
 * method and reads back the RDF file the tool writes to the fixed work folder. The download test
 * serves prepared RDF files from a local HTTP server and sends the JVM's HTTP requests to it
 * through the proxy system properties. The other two tests read and write only local files.
 */
package eu.fentenex.operations.tools.geonamesCountries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sun.net.httpserver.HttpServer;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.operations.ontology.Geonames;
import eu.fentenex.standin.GeonamesStandInServer;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

public class GeonamesToolsTest {

	private static final String folder = "C:\\code\\esco\\esco-operations\\trunk\\work\\geonames\\";

	/**
	 * JUnit makes a new instance for each test method, so each test starts from an empty model;
	 * the two country resources are created in it.
	 */
	private final Model model = ModelFactory.createDefaultModel();
	private final Resource germany = model.createResource("http://sws.geonames.org/2921044/");
	private final Resource netherlands = model.createResource("http://sws.geonames.org/2750405/");

	@Test
	public void downloadReadsEuropeAndEachCountryThroughTheStandIn() throws Exception {
		File site = new File("geonames-site");
		Resource europe = model.createResource(GeonamesCountriesDownload.europeUri);
		// Both countries point to the europe resource as parentFeature; this model is served as
		// contains.rdf, and each country's official name as its own about.rdf.
		model.add(germany, Geonames.Predicate.parentFeature, europe).add(netherlands, Geonames.Predicate.parentFeature, europe);
		JenaUtils.write(model, new File(site, "6255148/contains.rdf"));
		JenaUtils.write(country(germany, "Bundesrepublik Deutschland", "de"), new File(site, "2921044/about.rdf"));
		JenaUtils.write(country(netherlands, "Koninkrijk der Nederlanden", "nl"), new File(site, "2750405/about.rdf"));

		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		HttpServer server = GeonamesStandInServer.start(site, 0);
		// The cloned properties are restored in finally, so the proxy settings do not reach later
		// tests, even when the download throws.
		Properties saved = (Properties) System.getProperties().clone();
		try {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			GeonamesCountriesDownload.main(new String[0]);
		} finally {
			System.setProperties(saved);
			server.stop(0);
		}

		Model countries = JenaUtils.read(new File(folder + "european-countries.rdf"));
		assertTrue(countries.contains(germany, Geonames.Predicate.officialName, "Bundesrepublik Deutschland", "de"));
		assertTrue(countries.contains(netherlands, Geonames.Predicate.officialName, "Koninkrijk der Nederlanden", "nl"));
		// Exactly the two officialName statements: the parentFeature statements of contains.rdf do
		// not reach the output.
		assertEquals(2, countries.size());
	}

	@Test
	public void countriesGetOfficialOrFirstAlternateNameInEscoLanguages() {
		model.add(germany, Geonames.Predicate.officialName, "Federal Republic of Germany", "en")
				.add(germany, Geonames.Predicate.alternateName, "Deutschland", "de")
				.add(germany, Geonames.Predicate.alternateName, "Germany", "en")
				.add(germany, Geonames.Predicate.alternateName, "Doitsu", "ja");
		JenaUtils.write(model, new File(folder + "european-countries.rdf"));

		GeonamesCountries.main(new String[0]);

		Model countries = JenaUtils.read(new File(folder + "itm-countries.rdf"));
		assertTrue(countries.contains(germany, RDF.type, EscoType.countryR));
		assertTrue(countries.contains(germany, RDFS.label, "Federal Republic of Germany", "en"));
		assertTrue(countries.contains(germany, RDFS.label, "Deutschland", "de"));
		// Three statements: the type, the English official name and the German alternate name. The
		// English alternate name loses to the official one, and the Japanese name gets no label.
		assertEquals(3, countries.size());
	}

	@Test
	public void eqfLevelsHaveEightLevelsLabelledInEachEscoLanguage() {
		EqfLevels.main(new String[0]);

		Model levels = JenaUtils.read(new File(folder + "itm-eqf-levels.rdf"));
		assertEquals(8, levels.listSubjectsWithProperty(RDF.type, EscoType.eqfLevelR).toList().size());
		assertTrue(levels.contains(levels.createResource("http://data.europa.eu/esco/EQF/8"), RDFS.label, "Level 8", "en"));
		// 184 statements, 23 for each of the 8 levels.
		assertEquals(8 * 23, levels.size());
	}

	private static Model country(Resource country, String officialName, String language) {
		return ModelFactory.createDefaultModel().add(country, Geonames.Predicate.officialName, officialName, language);
	}
}
