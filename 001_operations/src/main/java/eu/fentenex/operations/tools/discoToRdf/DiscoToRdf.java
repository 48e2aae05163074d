package eu.fentenex.operations.tools.discoToRdf;

import com.google.common.base.Strings;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.Pillar;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;
import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.operations.ontology.MondecaType;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.stereotype.Service;

/**
 * Import Excel file of DISCO skills and convert it to RDF file.
 */
@Service
public class DiscoToRdf implements Runnable
{

	// @formatter:off
	private static final Logger			log					= LoggerFactory.getLogger(DiscoToRdf.class);
	/**
	 * If the system property is unset this stays null, and run() then fails in new File(null)
	 * before anything is written.
	 */
	@Value("#{systemProperties['discoToRdf.excelFile']}")
	private String excelFile;
	@Value("#{systemProperties['discoToRdf.rdfFile']}")
	private String rdfFile;

	@Autowired
	private LanguageService languageService;

	/**
	 * Every call to run() adds to this same model, so a second run on one instance writes the
	 * skills of both runs.
	 */
	Model								model				= ModelFactory.createDefaultModel();
	private final ModelOperations		modelOperations		= new ModelOperations();

	/**
	 * Placeholder text for preferred terms in every language except English. Such terms also get
	 * translationExpected "true".
	 */
	private static final String	EMPTY_LABEL	= "to be translated";
	
	/**
	 * Prefixes only shorten names in the written RDF and do not change any triple.
	 */
	public DiscoToRdf() {
		model.setNsPrefix("t3", "http://www.mondeca.com/system/t3#");
		model.setNsPrefix("esco", "http://data.europa.eu/esco/model#");
	}

	@Override
	public void run()
	{
		File excel = new File(excelFile);
		log.info("Start importing file '{}'", excel.getName());
		// All rows are read before any triple is added. Rejected rows are skipped without a log
		// entry.
		this.addDiscoSkills(this.getDiscoSkills(excel));
		JenaUtils.write(model, new File(rdfFile));
	}

	
	/**
	 * Read DISCO skills from Excel file.
	 * 
	 * @param excel
	 *			Excel file
	 * @return list of DISCO skills
	 */
	private List< DiscoSkill > getDiscoSkills(File excel)
	{
		ExcelProcessor excelProcessor = new ExcelProcessor();
		log.info("Processing file '{}'.", excel);

		final List< DiscoSkill > result = new ArrayList<>();

		HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excel), 0);
		// The first entry is null, so the first column gets no name. Only enPT, note and
		// skillGroupUri are read below.
		String[] columnNames = new String[] { null, "enPT", "note", "skillGroupUri" };

		excelProcessor.
		processRows(sheet, columnNames, new ExcelMapProcessor()
		{

			@Override
			public void process(int rowNumber, Map< String, String > row){
				String skillGroupUri = row.get("skillGroupUri");
				String enPT = row.get("enPT");
				String note = row.get("note");

				if (Strings.isNullOrEmpty(skillGroupUri) ||
						!StringUtils.startsWith(skillGroupUri, "http://")){
					return;
				}

				result.add(new DiscoSkill(skillGroupUri, enPT, note));
			}

		});
		return result;
	}

	
	/**
	 * Add skills to RDF model.
	 * 
	 * @param discoSkills
	 *			list of DISCO skills.
	 */
	private void addDiscoSkills(List< DiscoSkill > discoSkills){
		for (DiscoSkill discoSkill : discoSkills) {
			this.addDiscoSkillToModel(discoSkill);
		}
	}
	
	/**
	 * Add DISCO skill to RDF model.
	 * 
	 * @param discoSkill
	 * 		The skill which should be added.
	 */
	private void addDiscoSkillToModel(DiscoSkill discoSkill){
		// Create skill concept
		Resource skillResource = this.createConcept(discoSkill);
		
		// Add 'pref terms' to skill concept
		this.addLabels(discoSkill, skillResource);
		
		// Add 'broader' resource to concept
		this.createParentConceptRelation(discoSkill, skillResource);
		
		// Add 'scopeNote'
		if (StringUtils.isNotBlank(discoSkill.getNote())) {
			// A scope note is added only when the note has non-whitespace text. It is always
			// tagged "en".
			this.model.add(skillResource, SkosProperty.scopeNoteP, 
					discoSkill.getNote(), "en");
		}
	}
	
	/**
	 * Create skill concept in RDF model.
	 * 
	 * @param discoSkill
	 * 		The skill which should be added.
	 * @return The resource of the generated skill concept.
	 */
	private Resource createConcept(DiscoSkill discoSkill) {
		// Create resources
		Resource skillResource = ResourceFactory.createResource();
		// The skill is a blank node, so a row repeated in the sheet gives a second, separate
		// concept rather than merging into one.
		Resource skillTypeUri = ResourceFactory.createResource("http://data.europa.eu/esco/model#Skill");
		Resource conceptSchemeUri = ResourceFactory.createResource("http://data.europa.eu/esco/ConceptScheme/ESCO_Skills");
		// rdfs:label always carries the English name, whatever languages are supported.
		Literal descriptionLiteral = ResourceFactory.createLangLiteral(discoSkill.getEnPT(), "en");
		
		// Add type
		this.model.add(skillResource, RDF.type, skillTypeUri);
		
		// Add in group
		this.model.add(skillResource, MondecaProperty.t3_inGroup, conceptSchemeUri);
		
		// Add label
		this.model.add(skillResource, RDFS.label, descriptionLiteral);
		
		return skillResource;
	}
	
	/**
	 * Add skill labels for each supported language to RDF model.
	 * 
	 * @param discoSkill
	 * 		The skill which should be added to the RDF model.
	 * @param skillResource
	 * 		The resource of the skill in the RDF model.
	 */
	private void addLabels(DiscoSkill discoSkill, Resource skillResource) {
		// Add labels for each supported language
		for (Language lang : this.languageService.getSupportedLanguages(Pillar.skill)){
			// Each supported language of the skill pillar gets one preferred term and one
			// ConceptTerms link. If the list is empty, the skill has no preferred terms.
			Resource labelResource = this.createLabel(discoSkill, lang);
			this.createConceptLabelRelation(skillResource, labelResource);
		}
	}
	
	/**
	 * Creates a skill label resource in RDF for the given concept and language.
	 * 
	 * @param discoSkill
	 * 		The skill which should be added to the RDF model.
	 * @param language
	 * 		The language of the label.
	 * @return The label resource.
	 */
	private Resource createLabel(DiscoSkill discoSkill, Language language){
		// Create resources
		Resource labelResource = ResourceFactory.createResource();
		Resource languageResource = ResourceFactory.createResource(language.getUri());
		
		// Description of label
		boolean tobetranslated = !StringUtils.equalsIgnoreCase(language.getCode(), "en");
		// Only the code "en", in any case, gets the real name. For example, "EN" gets enPT, while
		// "fr" gets the placeholder.
		Literal labelDescription = ResourceFactory.createPlainLiteral(tobetranslated ? EMPTY_LABEL : discoSkill.getEnPT());
		
		// Add resource type
		this.model.add(labelResource, RDF.type, MondecaType.PreferredTerm);
		
		// Add language
		this.model.add(labelResource, MondecaProperty.t3_language, languageResource);
		
		// Add resource description
		this.model.add(labelResource, RDFS.label, labelDescription);

		// Marks the placeholder terms, so this flag and EMPTY_LABEL always come together.
		if (tobetranslated ) {
			// Label was not translated
			this.model.add(labelResource, MondecaProperty.translationExpected, ResourceFactory.createPlainLiteral("true"));
		}
		
		return labelResource;
	}
	
	/**
	 * Create 'concept terms' relation between skill and prefered label in RDF Mondeca model.
	 * 
	 * @param skillResource
	 * 		The skill resource.
	 * @param labelResource
	 * 		The label resource.
	 */
	private void createConceptLabelRelation(Resource skillResource, Resource labelResource){
		// The link between concept and term is its own blank node, which points to both the
		// concept and the term.
		Resource relationResource = ResourceFactory.createResource();
		this.model.add(relationResource, RDF.type, MondecaType.ConceptTerms);
		this.model.add(relationResource, MondecaProperty.t3_forConcept, skillResource);
		this.model.add(relationResource, MondecaProperty.t3_prefTerm, labelResource);
	}
	
	/**
	 * Create relation between skill and its parent skill group in RDF Mondeca model.
	 * 
	 * @param discoSkill
	 * 		The skill
	 * @param skillResource
	 * 		The skill resource.
	 */
	private void createParentConceptRelation(DiscoSkill discoSkill, Resource skillResource) {
		// Create Mondeca broader/narrower relation
		new ModelOperations().createBroaderNarrowRelation(this.model, 
				ResourceFactory.createResource(discoSkill.getSkillGroupUri()), 
				skillResource);
	}
	
}
