/*
 * Command-line example that reads an RDF model from the file named by the first argument and
 * writes export files into the folder named by the second. The CSV files come from a CsvWriter
 * built directly on the model. The XML files come from writers obtained through a Spring context.
 * The delta report is fed by hand-built SampleDelta and Concept objects rather than a computed
 * comparison. The template root properties are set before any writer is created.
 */
import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.csv.CsvWriterTemplate;
import eu.fentenex.operations.delta.ConceptChange;
import eu.fentenex.operations.delta.ConceptChanges;
import eu.fentenex.operations.delta.ConceptReference;
import eu.fentenex.operations.delta.Delta;
import eu.fentenex.operations.delta.DeltaXmlWriterConfiguration;
import eu.fentenex.operations.delta.LabelChange;
import eu.fentenex.operations.delta.LanguageString;
import eu.fentenex.operations.portal.csv.CsvWriter;
import eu.fentenex.operations.portal.xml.XmlWriter;
import eu.fentenex.operations.portal.xml.XmlWriterConfiguration;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Writes the portal CSV and XML exports of an ESCO model and a small delta report into a folder:
 * java -cp 001_operations/target/001_operations.jar examples/PortalExportExample.java examples/sample-esco.ttl out
 */
public class PortalExportExample {

	public static void main(String[] args) {
		// Both arguments are required; with fewer, args indexing throws before anything is read or
		// written.
		Model model = JenaUtils.read(new File(args[0]));
		File folder = new File(args[1]);
		// This one list goes to every multi-language export, while the single-language CSV files
		// use "en" alone.
		List<String> languages = Arrays.asList("en", "de");
		// Set before the context below is created, so anything that reads these properties while
		// building the writers sees these roots.
		System.setProperty("portal.download.xml.template.root", "eu/fentenex/operations/portal/xml/");
		System.setProperty("delta.xml.template.root", "eu/fentenex/operations/delta/");

		CsvWriter csvWriter = new CsvWriter(new CsvWriterTemplate(), model);
		csvWriter.buildOccupationDetails(new File(folder, "occupations_en.csv"), "en");
		csvWriter.buildSkillDetails(new File(folder, "skills_en.csv"), "en");
		csvWriter.buildQualificationDetails(new File(folder, "qualifications_en.csv"), "en");
		csvWriter.buildOccupationCrossLanguageTable(new File(folder, "occupations_languages.csv"), languages, "en");
		csvWriter.buildSkillCrossLanguageTable(new File(folder, "skills_languages.csv"), languages, "en");

		// Try-with-resources closes the context only after all XML files, the delta report
		// included, have been written.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				XmlWriterConfiguration.class, DeltaXmlWriterConfiguration.class)) {
			XmlWriter xmlWriter = context.getBean(XmlWriterConfiguration.class).getXmlWriter(model);
			xmlWriter.generateOccupationDetails(new File(folder, "occupations.xml"), languages);
			xmlWriter.generateSkillDetails(new File(folder, "skills.xml"), languages);
			xmlWriter.generateQualificationDetails(new File(folder, "qualifications.xml"), languages);
			xmlWriter.generateCrossLanguageThesaurus(new File(folder, "occupations_languages.xml"),
					"http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations", languages);
			xmlWriter.generateOccupationSkillRelations(new File(folder, "occupation_skills.xml"));
			xmlWriter.generateOccupationQualificationRelations(new File(folder, "occupation_qualifications.xml"));
			xmlWriter.generateQualificationSkillRelations(new File(folder, "qualification_skills.xml"));

			// This writer gets the same model, but the report content comes from SampleDelta.
			context.getBean(DeltaXmlWriterConfiguration.class).getXmlWriter(model)
					.generateReport(new File(folder, "delta.xml"), new SampleDelta());
		}
		System.out.println("Written to " + folder.getAbsolutePath());
	}

	/** baker renamed in English, kneading new, an old baker deprecated for baker. */
	static class SampleDelta implements Delta, ConceptChanges {
		/**
		 * The same baker instance serves as the renamed concept and as the replacement of the
		 * deprecated one, so both report entries point to one URI.
		 */
		final Concept baker = new Concept("http://data.europa.eu/esco/occupation/baker");

		public String getFromCS() { return "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations"; }
		public String getFromVersion() { return "v0"; }
		public String getToCS() { return getFromCS(); }
		public String getToVersion() { return "v1"; }
		/**
		 * The explicit type argument is needed because singletonList(baker) alone would infer
		 * List<Concept>, which is not a Collection<ConceptChange>.
		 */
		public Collection<ConceptChange> getLabelChanges() { return Collections.<ConceptChange> singletonList(baker); }
		public ConceptChanges getConceptChanges() { return this; }
		public Collection<Concept> getNewOnes() { return Collections.singletonList(new Concept("http://data.europa.eu/esco/skill/knead")); }
		public Collection<Concept> getDeletedOnes() { return Collections.emptyList(); }
		/**
		 * Maps the deprecated oldBaker concept to the single concept that replaces it, baker.
		 */
		public Map<Concept, Collection<? extends ConceptReference>> getDeprecatedOnes() {
			return Collections.<Concept, Collection<? extends ConceptReference>> singletonMap(
					new Concept("http://data.europa.eu/esco/occupation/oldBaker"), Collections.singletonList(baker));
		}
	}

	/**
	 * Acts as its own label change, since getRenamed returns this. So every instance, including
	 * knead and oldBaker, reports the English rename "baker" to "bread baker" and the fixed type
	 * "MemberConcept".
	 */
	static class Concept implements ConceptChange, LabelChange {
		final String uri;

		Concept(String uri) { this.uri = uri; }
		public String getUri() { return uri; }
		public String getNotation() { return null; }
		/**
		 * Takes the text after the last '/', so ".../occupation/baker" gives "baker". A URI
		 * without '/' gets index -1 and returns whole.
		 */
		public String getIdentifier() { return uri.substring(uri.lastIndexOf('/') + 1); }
		public String getType() { return "MemberConcept"; }
		public Collection<LabelChange> getRenamed() { return Collections.<LabelChange> singletonList(this); }
		/**
		 * No labels are added or removed; the only label change is the rename.
		 */
		public Collection<LanguageString> getNewOnes() { return Collections.emptyList(); }
		public Collection<LanguageString> getDeletedOnes() { return Collections.emptyList(); }
		public String getLanguage() { return "en"; }
		public String getFrom() { return "baker"; }
		public String getTo() { return "bread baker"; }
	}
}
