package eu.fentenex.query;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaQueries;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.SkosProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the metadata of a resource of an ESCO model: labels, notes, codes and links to other resources. Collections
 * are sorted, by value or by URI.
 */
public class MetadataHelper {

	/**
	 * The language of the fallback label of a resource without esco:referenceLanguage.
	 */
	private static final String defaultReferenceLanguage = "en";

	static final Comparator<Resource> resourceComparator = new Comparator<Resource>() {
		@Override
		public int compare(Resource one, Resource two) {
			return one.toString().compareTo(two.toString());
		}
	};

	private final Model model;
	private final Resource resource;

	public MetadataHelper(Model model, Resource resource) {
		TenforceException.when(model == null || resource == null, "required params model and resource must not be null");
		this.model = model;
		this.resource = resource;
	}

	public String getDcTitle(String language) {
		return getString(model, resource, SkosProperty.dc_titleP, language);
	}

	/**
	 * @return the URIs of the types
	 */
	public Collection<String> getTypes() {
		List<String> types = new ArrayList<String>();
		for (Resource type : getResources(model, resource, RDF.type)) {
			types.add(type.getURI());
		}
		return types;
	}

	public Collection<String> getDcIdentifiers() {
		return getStrings(model, resource, SkosProperty.dc_identifierP);
	}

	public String getFlowIdentifier() {
		return getString(model, resource, EscoProperty.flow_identifierP);
	}

	public Collection<String> getNotations() {
		return getNotations(model, resource);
	}

	public String getDescription(String language) {
		return getString(model, resource, SkosProperty.dc_descriptionP, language);
	}

	public String getIsoCountryCodeA2() {
		return getString(model, resource, EscoProperty.isoCountryCodeA2P);
	}

	public boolean topConceptOf(String conceptSchemeUri) {
		return model.contains(resource, SkosProperty.topConceptOfP, model.getResource(conceptSchemeUri));
	}

	/**
	 * @param fallback
	 *            when there is no definition in the language, give the ones in the reference language
	 */
	public Collection<String> getDefinitions(String language, boolean fallback) {
		return getDefinitions(model, resource, language, fallback);
	}

	/**
	 * @param fallback
	 *            when there is no scope note in the language, give the ones in the reference language
	 */
	public Collection<String> getScopeNotes(String language, boolean fallback) {
		return getNotes(model, resource, SkosProperty.scopeNoteP, language, fallback);
	}

	/**
	 * @param fallback
	 *            when there is no history note in the language, give the ones in the reference language
	 */
	public Collection<String> getHistoryNotes(String language, boolean fallback) {
		return getNotes(model, resource, SkosProperty.historyNoteP, language, fallback);
	}

	public String getPrefLabel(String language) {
		return getPrefLabel(model, resource, language);
	}

	/**
	 * @return the preferred label in the reference language of the resource (English if it names none), else the one
	 *         of the first language that has one; null when there is no preferred label at all
	 */
	public Literal getFallbackLabel() {
		return fallbackLabel(model, resource);
	}

	public Resource getXlPrefLabel(String language) {
		return getXlPrefLabel(model, resource, language);
	}

	public Collection<Resource> getXlAltLabels(String language) {
		List<Resource> xlAltLabels = new ArrayList<Resource>();
		for (Resource xlAltLabel : getResources(model, resource, SkosProperty.xlAltLabelP)) {
			if (isXlLabelInLanguage(model, xlAltLabel, language)) {
				xlAltLabels.add(xlAltLabel);
			}
		}
		return xlAltLabels;
	}

	/**
	 * @return the literal form of this SKOS-XL label
	 */
	public String getLiteralForm() {
		return getLiteralForm(model, resource);
	}

	public String getStatus() {
		return getString(model, resource, SkosProperty.isoThes_statusP);
	}

	/**
	 * @return the version of this export
	 */
	public String getExportVersion() {
		return getString(model, resource, EscoProperty.flow_releasedWithVersionP);
	}

	/**
	 * @return the date of this export, as written in the model
	 */
	public String getExportDateAsString() {
		return getString(model, resource, SkosProperty.dc_dateP);
	}

	/**
	 * @return the label roles of this SKOS-XL label
	 */
	public Collection<Resource> getLabelRoles() {
		return getResources(model, resource, EscoProperty.hasLabelRoleP);
	}

	public Collection<Resource> getSkillTypes() {
		return getResources(model, resource, EscoProperty.skillTypeP);
	}

	public Collection<Resource> getEqfLevels() {
		return getResources(model, resource, EscoProperty.hasEqfLevelP);
	}

	public Collection<Resource> getNaceCodes() {
		return getResources(model, resource, EscoProperty.hasNaceCodeP);
	}

	public Collection<Resource> getFoEtCodes() {
		return getResources(model, resource, EscoProperty.hasFoetCodeP);
	}

	public Collection<Resource> getLocations() {
		return getResources(model, resource, EscoProperty.locationP);
	}

	public Collection<Resource> getMemberOfISCOGroup() {
		return getResources(model, resource, EscoProperty.memberOfISCOGroupP);
	}

	public Collection<Resource> getAwardingBodies() {
		return getResources(model, resource, EscoProperty.hasAwardingBodyP);
	}

	/**
	 * @return the concept this relationship belongs to
	 */
	public Resource getRelationshipFor() {
		return getResource(model, resource, EscoProperty.relationshipForP);
	}

	/**
	 * @return the concept this relationship refers to
	 */
	public Resource getRefersConcept() {
		return getResource(model, resource, EscoProperty.refersConceptP);
	}

	/**
	 * @return the type of this relationship, e.g. http://data.europa.eu/esco/RelationshipType#iC.essentialSkill
	 */
	public Resource getRelationshipType() {
		return getResource(model, resource, EscoProperty.relationshipTypeP);
	}

	public Collection<Resource> getBroadersInSchemeOf(Resource conceptScheme) {
		return getBroadersInScheme(model, resource, conceptScheme);
	}

	/**
	 * @return the relationships of this concept that have the given relationship type
	 */
	public Collection<Resource> getRelationshipsOfType(String relationshipType) {
		Resource type = model.getResource(relationshipType);
		List<Resource> relationships = new ArrayList<Resource>();
		for (Resource relationship : model.listSubjectsWithProperty(EscoProperty.relationshipForP, resource).toList()) {
			if (model.contains(relationship, EscoProperty.relationshipTypeP, type)) {
				relationships.add(relationship);
			}
		}
		Collections.sort(relationships, resourceComparator);
		return relationships;
	}

	/**
	 * @return the preferred label in the language (skos:prefLabel, else the literal form of skosXl:prefLabel), null if
	 *         there is none
	 */
	public static String getPrefLabel(Model model, Resource concept, String language) {
		Literal prefLabel = prefLabelLiteral(model, concept, language);
		return prefLabel != null ? prefLabel.getString() : null;
	}

	public static String getPrefLabel(Model model, String conceptUri, String language) {
		return getPrefLabel(model, model.getResource(conceptUri), language);
	}

	/**
	 * @return the SKOS-XL preferred label whose literal form is in the language, null if there is none
	 */
	public static Resource getXlPrefLabel(Model model, Resource concept, String language) {
		for (Resource xlPrefLabel : getResources(model, concept, SkosProperty.xlPrefLabelP)) {
			if (isXlLabelInLanguage(model, xlPrefLabel, language)) {
				return xlPrefLabel;
			}
		}
		return null;
	}

	public static String getLiteralForm(Model model, Resource xlLabel) {
		return getString(model, xlLabel, SkosProperty.xlLiteralFormP);
	}

	public static Collection<String> getLabelRoleUris(Model model, Resource xlLabel) {
		List<String> labelRoleUris = new ArrayList<String>();
		for (Resource labelRole : getResources(model, xlLabel, EscoProperty.hasLabelRoleP)) {
			labelRoleUris.add(labelRole.getURI());
		}
		return labelRoleUris;
	}

	/**
	 * @return the broader concepts (skos:broader and esco:broaderInstance) that are in the concept scheme
	 */
	public static Collection<Resource> getBroadersInScheme(Model model, Resource concept, Resource conceptScheme) {
		Set<Resource> broaders = new LinkedHashSet<Resource>();
		broaders.addAll(getResources(model, concept, SkosProperty.broaderP));
		broaders.addAll(getResources(model, concept, EscoProperty.broaderInstanceP));

		List<Resource> broadersInScheme = new ArrayList<Resource>(broaders.size());
		for (Resource broader : broaders) {
			if (model.contains(broader, SkosProperty.inSchemeP, conceptScheme)) {
				broadersInScheme.add(broader);
			}
		}
		Collections.sort(broadersInScheme, resourceComparator);
		return broadersInScheme;
	}

	/**
	 * @param fallback
	 *            when there is no definition in the language, give the ones in the reference language
	 */
	public static Collection<String> getDefinitions(Model model, Resource concept, String language, boolean fallback) {
		return getNotes(model, concept, SkosProperty.definitionP, language, fallback);
	}

	public static Collection<Resource> getAwardingBodies(Model model, String qualificationUri) {
		return getResources(model, model.getResource(qualificationUri), EscoProperty.hasAwardingBodyP);
	}

	public static Collection<Resource> getLocations(Model model, String uri) {
		return getResources(model, model.getResource(uri), EscoProperty.locationP);
	}

	public static String getIsoCountryCodeA2(Model model, String countryUri) {
		return getString(model, model.getResource(countryUri), EscoProperty.isoCountryCodeA2P);
	}

	/**
	 * @see #getFallbackLabel()
	 */
	public static Literal getFallbackLabel(Model model, String uri) {
		return fallbackLabel(model, model.getResource(uri));
	}

	public static Collection<String> getNotations(Model model, Resource resource) {
		return getStrings(model, resource, SkosProperty.notationP);
	}

	private static Literal fallbackLabel(Model model, Resource resource) {
		Literal fallbackLabel = prefLabelLiteral(model, resource, referenceLanguage(model, resource));
		if (fallbackLabel != null) {
			return fallbackLabel;
		}

		List<Literal> prefLabels = new ArrayList<Literal>();
		for (RDFNode prefLabel : model.listObjectsOfProperty(resource, SkosProperty.prefLabelP).toList()) {
			if (prefLabel.isLiteral()) {
				prefLabels.add(prefLabel.asLiteral());
			}
		}
		for (Resource xlPrefLabel : getResources(model, resource, SkosProperty.xlPrefLabelP)) {
			Literal literalForm = getLiteral(model, xlPrefLabel, SkosProperty.xlLiteralFormP);
			if (literalForm != null) {
				prefLabels.add(literalForm);
			}
		}
		if (prefLabels.isEmpty()) {
			return null;
		}
		return Collections.min(prefLabels, new Comparator<Literal>() {
			@Override
			public int compare(Literal one, Literal two) {
				int compare = one.getLanguage().compareTo(two.getLanguage());
				return compare != 0 ? compare : one.getString().compareTo(two.getString());
			}
		});
	}

	private static Literal prefLabelLiteral(Model model, Resource concept, String language) {
		Literal prefLabel = getLiteral(model, concept, SkosProperty.prefLabelP, language);
		if (prefLabel != null) {
			return prefLabel;
		}
		Resource xlPrefLabel = getXlPrefLabel(model, concept, language);
		return xlPrefLabel != null ? getLiteral(model, xlPrefLabel, SkosProperty.xlLiteralFormP) : null;
	}

	private static boolean isXlLabelInLanguage(Model model, Resource xlLabel, String language) {
		return getLiteral(model, xlLabel, SkosProperty.xlLiteralFormP, language) != null;
	}

	/**
	 * A note is a literal, or a node with esco:noteLiteral and esco:language.
	 */
	private static Collection<String> getNotes(Model model, Resource resource, Property noteProperty, String language,
			boolean fallback) {
		List<String> notes = new ArrayList<String>();
		for (RDFNode note : model.listObjectsOfProperty(resource, noteProperty).toList()) {
			if (note.isLiteral()) {
				if (StringUtils.equalsIgnoreCase(note.asLiteral().getLanguage(), language)) {
					notes.add(note.asLiteral().getString());
				}
			} else if (StringUtils.equalsIgnoreCase(getString(model, note.asResource(), EscoProperty.languageP), language)) {
				String noteLiteral = getString(model, note.asResource(), EscoProperty.noteLiteralP);
				if (noteLiteral != null) {
					notes.add(noteLiteral);
				}
			}
		}
		if (notes.isEmpty() && fallback) {
			String referenceLanguage = referenceLanguage(model, resource);
			if (!StringUtils.equalsIgnoreCase(referenceLanguage, language)) {
				return getNotes(model, resource, noteProperty, referenceLanguage, false);
			}
		}
		Collections.sort(notes);
		return notes;
	}

	private static String referenceLanguage(Model model, Resource resource) {
		return StringUtils.defaultIfBlank(getString(model, resource, EscoProperty.referenceLanguageP), defaultReferenceLanguage);
	}

	private static Literal getLiteral(Model model, Resource resource, Property property) {
		return JenaQueries.getLiteral(resource, property, false, false, model);
	}

	private static Literal getLiteral(Model model, Resource resource, Property property, String language) {
		for (RDFNode object : model.listObjectsOfProperty(resource, property).toList()) {
			if (object.isLiteral() && StringUtils.equalsIgnoreCase(object.asLiteral().getLanguage(), language)) {
				return object.asLiteral();
			}
		}
		return null;
	}

	private static String getString(Model model, Resource resource, Property property) {
		Literal literal = getLiteral(model, resource, property);
		return literal != null ? literal.getString() : null;
	}

	private static String getString(Model model, Resource resource, Property property, String language) {
		Literal literal = getLiteral(model, resource, property, language);
		return literal != null ? literal.getString() : null;
	}

	private static Collection<String> getStrings(Model model, Resource resource, Property property) {
		List<String> strings = new ArrayList<String>();
		for (Statement statement : model.listStatements(resource, property, (RDFNode) null).toList()) {
			if (statement.getObject().isLiteral()) {
				strings.add(statement.getString());
			}
		}
		Collections.sort(strings);
		return strings;
	}

	private static Resource getResource(Model model, Resource resource, Property property) {
		List<Resource> resources = getResources(model, resource, property);
		return resources.isEmpty() ? null : resources.get(0);
	}

	private static List<Resource> getResources(Model model, Resource resource, Property property) {
		List<Resource> resources = JenaQueries.getResources(resource, property, false, model);
		Collections.sort(resources, resourceComparator);
		return resources;
	}
}
