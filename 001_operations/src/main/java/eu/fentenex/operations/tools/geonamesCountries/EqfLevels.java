/*
 * Builds an in-memory RDF model of the eight EQF levels and writes it to a fixed RDF file. Each
 * level gets a URI, the ESCO EQF level type and a language-tagged rdfs:label in each of 22
 * languages, so the model holds 8 × 23 = 184 statements.
 */
package eu.fentenex.operations.tools.geonamesCountries;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoType;

import java.io.File;

/**
 * Java code that creates a file with the European Qualification Framework levels in a machine readable format
 * (RDF resources of the ESCO EQF level type, labelled in each ESCO language).
 */
public class EqfLevels {
	
	/**
	 * The constructor is private because the class is only run through main and is never
	 * instantiated.
	 */
	private EqfLevels() { }
	
	public static void main(String[] args) {
		Model eqfModel = ModelFactory.createDefaultModel();
		
		// Levels run from 1 to 8 inclusive, and the loop index is used both in the URI and in
		// every label.
		for(int i = 1; i <= 8; i++){
			// The level number is appended directly to the base URI with no trailing slash, so
			// level 3 ends in /EQF/3.
			Resource eqfUri = ResourceFactory.createResource("http://data.europa.eu/esco/EQF/" + i);
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDF.type, EscoType.eqfLevelR));
			// Where languages share a word, only the tag differs, so da, de, fr and nl each get
			// "Niveau i" as a distinct literal; the tag, not the text, keeps them apart in the
			// model.
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Ниво " + i, "bg")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Úroveň " + i, "cs")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Niveau " + i, "da")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Niveau " + i, "de")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Επίπεδο " + i, "el")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Level " + i, "en")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Nivel " + i, "es")));
			// Some languages put the number first, so level 3 in et reads "3. tase" instead of
			// following the word-then-number pattern.
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral(i + ". tase", "et")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Taso " + i, "fi")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Niveau " + i, "fr")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral(i + ". szint", "hu")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Livello " + i, "it")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral(i + " lygmuo", "lt")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral(i + ". līmenis", "lv")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Livell " + i, "mt")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Niveau " + i, "nl")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Poziom " + i, "pl")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Nível " + i, "pt")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Nivelul " + i, "ro")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Úroveň " + i, "sk")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Raven " + i, "sl")));
			eqfModel.add(ResourceFactory.createStatement(eqfUri, RDFS.label, ResourceFactory.createLangLiteral("Nivå " + i, "sv")));
		}
		
		// The whole model is written once, after all levels are added; if building a statement
		// fails, nothing is written.
		JenaUtils.write(eqfModel, new File("C:\\code\\esco\\esco-operations\\trunk\\work\\geonames\\itm-eqf-levels.rdf"));
	}
}
