/*
 * Defines SKOS, SKOS-XL, Dublin Core, ISO 25964 and RDF properties as Jena Property constants for
 * use in any Model. MetadataHelper reads labels, notes, notations, broader links and scheme
 * membership through them, and JenaResourceQueries selects concepts by inSchemeP.
 */
package eu.fentenex.core.ontology;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * Interface for storing constants for the SKOS and SKOS-XL properties (and the few others used with them).
 */
public interface SkosProperty {

	public static final Property prefLabelP = ResourceFactory.createProperty(EscoNamespace.skos + "prefLabel");

	public static final Property altLabelP = ResourceFactory.createProperty(EscoNamespace.skos + "altLabel");

	public static final Property notationP = ResourceFactory.createProperty(EscoNamespace.skos + "notation");

	/**
	 * Scheme membership of concepts, relationship owners and broader concepts is decided through
	 * this property.
	 */
	public static final Property inSchemeP = ResourceFactory.createProperty(EscoNamespace.skos + "inScheme");

	public static final Property exactMatchP = ResourceFactory.createProperty(EscoNamespace.skos + "exactMatch");

	public static final Property definitionP = ResourceFactory.createProperty(EscoNamespace.skos + "definition");

	public static final Property scopeNoteP = ResourceFactory.createProperty(EscoNamespace.skos + "scopeNote");

	public static final Property editorialNoteP = ResourceFactory.createProperty(EscoNamespace.skos + "editorialNote");

	public static final Property historyNoteP = ResourceFactory.createProperty(EscoNamespace.skos + "historyNote");

	/**
	 * Differs from prefLabelP only by namespace; MetadataHelper tries the plain skos:prefLabel
	 * first and falls back to the literal form of this label node.
	 */
	public static final Property xlPrefLabelP = ResourceFactory.createProperty(EscoNamespace.skosXl + "prefLabel");

	/**
	 * The language tag of this literal decides which language an XL label node is in.
	 */
	public static final Property xlLiteralFormP = ResourceFactory.createProperty(EscoNamespace.skosXl + "literalForm");

	/**
	 * Reuses Jena's RDF.type, so it is the same property as RDF.type used directly elsewhere.
	 */
	public static final Property rdf_typeP = RDF.type;

	public static final Property dc_identifierP = ResourceFactory.createProperty(EscoNamespace.dc + "identifier");

	public static final Property xlAltLabelP = ResourceFactory.createProperty(EscoNamespace.skosXl + "altLabel");

	public static final Property broaderP = ResourceFactory.createProperty(EscoNamespace.skos + "broader");

	public static final Property topConceptOfP = ResourceFactory.createProperty(EscoNamespace.skos + "topConceptOf");

	public static final Property dc_titleP = ResourceFactory.createProperty(EscoNamespace.dc + "title");

	public static final Property dc_descriptionP = ResourceFactory.createProperty(EscoNamespace.dc + "description");

	public static final Property dc_dateP = ResourceFactory.createProperty(EscoNamespace.dc + "date");

	/**
	 * A concept whose value equals deprecated, ignoring case, is left out when callers ask to
	 * exclude deprecated concepts.
	 */
	public static final Property isoThes_statusP = ResourceFactory.createProperty(EscoNamespace.isoThes + "status");
}
