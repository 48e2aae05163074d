/*
 * Collects setups for the generic CSV export tool. Each setup is a GenericCsvConfigurationBean
 * that is filled in an instance initializer with a tool name, an RDF model file, a SPARQL query
 * resource name, an output CSV name, grouping column names and output columns. Only application()
 * is a Spring bean, and it delegates to the CTC translation template setup. The other static
 * factories build objects the container never sees, so their @Autowired services are filled only
 * if a caller hands the result to Spring. The component scan covers the csv and query packages,
 * where the CsvWriterService, CsvWriterTemplate and RowBuilderService types that the bean injects
 * live.
 */
package eu.fentenex.operations.tools.genericCsv;

import com.hp.hpl.jena.rdf.model.RDFNode;

import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.operations.csv.Column;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {
		"eu.fentenex.operations.csv",
		"eu.fentenex.operations.query" })
public class CommonCsvConfigurations {

	// Spring calls this and then autowires the returned object's fields, because @Bean results
	// pass through the container's annotation post-processing. Changing which static factory is
	// delegated to changes which export this configuration class runs.
	@Bean
	public GenericCsvConfigurationBean application() {
		return CTC_TranslationTemplateCsvConfiguration();
	}

	// Builds the translation template export whose type and label columns go through transformers.
	// The same LabelTransformer instance serves both as a column transformer and as a model-aware,
	// so the object that receives the model is the one that later formats labels. Creating a
	// separate instance for either role would leave one of them without a model, and its transform
	// fails when the model is null.
	public static GenericCsvConfigurationBean CTC_TranslationTemplateCsvConfiguration() {
		LabelTransformer labelTransformer = new LabelTransformer();
		TypeTransformer typeTransformer = new TypeTransformer();
		// The map is handed to the bean unchanged. The key "type" presets the query variable of
		// that name to occupationR.
		Map<String, RDFNode> initialBindings = new HashMap<>();
		initialBindings.put("type", EscoType.occupationR);

		// Double-brace construction creates an anonymous subclass whose instance initializer runs
		// after the GenericCsvConfigurationBean constructor, so the model already exists when
		// these setters run. The local transformers and bindings can be used here because they are
		// effectively final.
		return new GenericCsvConfigurationBean() { {
			setToolName("translation template CTC export generator");
			setModelFile("C:/workspaces/esco/temp/70-export.rdf");
			setModelQuery("translationTemplate.sparql");
			setCsvFileName("translation_template_70-export_tst2.csv");
			setGroupingColumnNames("conceptType",
					"refLang",
					"conceptRefPrefLabel",
					"ptTargetLang",
					"conceptRefAltLabel",
					"definition",
					"scopeNote",
					"expirationNote",
					"relevantUrl",
					"countryCode");
			// Only conceptType, conceptRefPrefLabel and conceptRefAltLabel carry transformers;
			// every other column uses the single-argument Column constructor.
			setColumns(new Column("conceptType", typeTransformer),
					new Column("targetLang"),
					new Column("ctcId"),
					new Column("concept"),
					new Column("refLang"),
					new Column("conceptRefPrefLabel", labelTransformer),
					new Column("ptTargetLang"),
					new Column("conceptRefAltLabel", labelTransformer),
					new Column("nptTargetLang"),
					new Column("definition"),
					new Column("defTargetLang"),
					new Column("scopeNote"),
					new Column("scopeNoteTargetLang"));
			// setModelAwares replaces the whole list with a fixed-size one, so every model-aware
			// must be passed in this single call.
			setModelAwares(labelTransformer);
			setInitialBindings(initialBindings);
		} };

	}

	// Groups on the skill column alone. This setup and every one below it use setColumnNames,
	// which wraps each name in a plain Column with no transformer.
	public static GenericCsvConfigurationBean sparqlQueryCsvConfiguration() {
		return new GenericCsvConfigurationBean() { {
			setToolName("sparql query CSV generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.611.rdf");
			setModelQuery("query.sparql");
			setCsvFileName("sparqlQuery.csv");
			setGroupingColumnNames("skill");
			setColumnNames("skill","prefLabel");
		} };
	}

	// Uses the same query resource as the CTC setup but with plain columns. No model-aware is
	// registered and setInitialBindings is never called, so the bindings stay null when run passes
	// them on.
	public static GenericCsvConfigurationBean translationTemplateCsvConfiguration() {
		return new GenericCsvConfigurationBean() { {
			setToolName("translation template CSV generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("translationTemplate.sparql");
			setCsvFileName("esco-v0_upgrade_3.610_translationtemplate_SG.csv");
			setGroupingColumnNames("refLang",
					"conceptRefLiteral",
					"conceptAltRefLiteral",
					"definition",
					"scopeNote",
					"expirationNote",
					"relevantUrl",
					"countryCode");
			setColumnNames("warning",
					"conceptType",
					"targetLang",
					"concept",
					"refLang",
					"conceptRefLiteral",
					"ptTargetLang",
					"conceptAltRefLiteral",
					"nptTargetLang",
					"definition",
					"defTargetLang",
					"scopeNote",
					"scopeNoteTargetLang",
					"editorialNote",
					"historyNote",
					"dummy",
					"expirationNote",
					"relevantUrl",
					"countryCode");
		} };
	}

	// Differs from translationTemplateCsvConfiguration only in tool name, model path and output
	// name, and in also grouping on ptTargetLang; the column list is identical.
	public static GenericCsvConfigurationBean customTranslationTemplateCsvConfiguration() {
		return new GenericCsvConfigurationBean() { {
			setToolName("custom translation template CSV generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v1-codebase/esco/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("translationTemplate.sparql");
			setCsvFileName("esco-v0_upgrade_3.610_translationtemplate_DISCO.csv");
			setGroupingColumnNames("refLang",
					"conceptRefLiteral",
					"ptTargetLang",
					"conceptAltRefLiteral",
					"definition",
					"scopeNote",
					"expirationNote",
					"relevantUrl",
					"countryCode");
			setColumnNames("warning",
					"conceptType",
					"targetLang",
					"concept",
					"refLang",
					"conceptRefLiteral",
					"ptTargetLang",
					"conceptAltRefLiteral",
					"nptTargetLang",
					"definition",
					"defTargetLang",
					"scopeNote",
					"scopeNoteTargetLang",
					"editorialNote",
					"historyNote",
					"dummy",
					"expirationNote",
					"relevantUrl",
					"countryCode");
		} };
	}

	public static GenericCsvConfigurationBean relationTemplateCsvConfiguration() {
		return new GenericCsvConfigurationBean() { {
			setToolName("relation template CSV generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("relationTemplate.sparql");
			setCsvFileName("esco-v0_upgrade_3.610_relationshiptemplate_LOG-O.csv");
			setGroupingColumnNames("fromRefLiteral",
					"toRefLiteral",
					"scopeNote");
			setColumnNames("warning",
					"relationShipUri",
					"from",
					"fromRefLiteral",
					"relationTypeUri",
					"relationTypeLabel",
					"to",
					"toRefLiteral",
					"historyNote",
					"editorialNote",
					"dummy",
					"note");
		} };
	}

	// Shares its grouping names with occupationSkillRelationReport. That report reads a different
	// model and query and adds a relation column between the occupation columns and the skill
	// columns.
	public static GenericCsvConfigurationBean occupationSkillProfile() {
		return new GenericCsvConfigurationBean() { {
			setToolName("OC-SCC csv generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("occupationSkillQuery.sparql");
			setCsvFileName("all-occupations-skills_esco-v0_upgrade_3.610.csv");
			setGroupingColumnNames("occupationGroupIsco08",
					"occupationGroup",
					"occupationGroupEnLiteral",
					"skillGroupEnLiteral");
			setColumnNames("occupationGroupIsco08",
					"occupationGroup",
					"occupationGroupEnLiteral",
					"occupation",
					"occupationEnLiteral",
					"occupationDeLiteral",
					"skill",
					"skillEnLiteral",
					"skillDeLiteral",
					"skillGroupEnLiteral");
		} };
	}

	public static GenericCsvConfigurationBean occupationSkillRelationReport() {
		return new GenericCsvConfigurationBean() { {
			setToolName("OC QUALIFIED SCC csv generator");
			setModelFile("C:/workspaces/esco/data/esco-data-v0/work/report_occ-sk_cleanup_20140327/esco-v0_upgrade_4.001_with_qualified_skill_relations.rdf");
			setModelQuery("occupationSkillRelationsReport.sparql");
			setCsvFileName("all-occupations-skills_esco-v0_upgrade_4.001_with_qualified_skill_relations.csv");
			setGroupingColumnNames("occupationGroupIsco08",
					"occupationGroup",
					"occupationGroupEnLiteral",
					"skillGroupEnLiteral");
			setColumnNames("occupationGroupIsco08",
					"occupationGroup",
					"occupationGroupEnLiteral",
					"occupation",
					"occupationEnLiteral",
					"occupationDeLiteral",
					"relation",
					"skill",
					"skillEnLiteral",
					"skillDeLiteral",
					"skillGroupEnLiteral");
		} };
	}

	public static GenericCsvConfigurationBean skillSkillGroupProfile() {
		return new GenericCsvConfigurationBean() { {
			setToolName("SC-SG csv generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("skillSkillGroupQuery.sparql");
			setCsvFileName("all_skills_esco-v0_upgrade_3.610.csv");
			setGroupingColumnNames("skillGroup",
					"skillGroupEnLiteral",
					"skillGroupDeLiteral");
			setColumnNames("skill",
					"skillEnLiteral",
					"skillDeLiteral",
					"skillGroup",
					"skillGroupEnLiteral",
					"skillGroupDeLiteral");
		} };
	}

	public static GenericCsvConfigurationBean qualificationProfile() {
		return new GenericCsvConfigurationBean() { {
			setToolName("Q-AB csv generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("qualificationABQuery.sparql");
			setCsvFileName("all-qualifications-ab_esco-v0_upgrade_3.610.csv");
			setGroupingColumnNames("qualificationGroup",
					"qualificationGroupRefLiteral");
			setColumnNames("qualificationGroup",
					"qualificationGroupRefLiteral",
					"qualification",
					"qualificationRefLiteral",
					"awardingBody",
					"awardingBodyRefLiteral");
		} };
	}

	// No grouping names are set, so the bean keeps its default empty ArrayList for them.
	public static GenericCsvConfigurationBean relatedQualificationProfile() {
		return new GenericCsvConfigurationBean() { {
			setToolName("OCC-Q csv generator");
			setModelFile("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_3.610.rdf");
			setModelQuery("relatedQualificationQuery.sparql");
			setCsvFileName("occupation-qualification_esco-v0_upgrade_3.610.csv");
			setColumnNames("concept",
					"conceptRefLiteral",
					"qualification",
					"qualificationRefLiteral",
					"relationNote");
		} };
	}

}
