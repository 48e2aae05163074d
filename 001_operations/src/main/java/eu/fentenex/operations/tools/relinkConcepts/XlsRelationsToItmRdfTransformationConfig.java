/*
 * Shared base for the spreadsheet relink configs. It caches one Jena Property per predicate URI
 * and offers two ways to pull existing triples of a predicate out of an RDF file. Both loaders
 * read the whole file into a model and run a CONSTRUCT query built by string concatenation. They
 * return a model holding only the matching triples, optionally limited by rdf:type on subject and
 * object.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;

import eu.fentenex.query.GraphBuilder;
import eu.fentenex.query.ResourceCollection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.openrdf.model.vocabulary.RDF;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class XlsRelationsToItmRdfTransformationConfig {

	private static final Logger log = LoggerFactory.getLogger(XlsRelationsToItmRdfTransformationConfig.class);

	/**
	 * Maps predicate URI to Property. It is filled lazily by getRelationProperty and shared by all
	 * callers on this instance.
	 */
	protected Map<String, Property> properties = new HashMap<String, Property>();

	/**
	 * The first call for a URI creates the Property and stores it, and later calls return that
	 * same instance. For example, two calls with skos:broader create one Property.
	 */
	protected Property getRelationProperty(final String relation) {
		Property property = this.properties.get(relation);
		if (property == null) {
			this.properties.put(relation, property = ResourceFactory.createProperty(relation));
		}
		return property;
	}

	protected Model loadExistingRelations(final String relation, final String escoRdfFile) {
		// The predicate is spliced into the query text unescaped, so it must be a full IRI. For
		// relation R the query is CONSTRUCT { ?from <R> ?to } WHERE { ?from <R> ?to. }, which
		// copies every R triple.
		final String constructExistingRelations = "CONSTRUCT { ?from <" + relation + "> ?to } WHERE { ?from  <" + relation + "> ?to. }";
		log.info("Start importing file '{}' ", escoRdfFile);
		final Model currentSkosExport = JenaUtils.read(new File[] { new File(escoRdfFile) });
		log.info("Construct model existing relations: '{}'", constructExistingRelations);
		return JenaTemplate.construct(currentSkosExport, constructExistingRelations, true);
	}

	/**
	 * Load existing relations from given rdf file, restricted to the given domain and range types
	 */
	protected Model loadExistingRelations(final String relation, final ResourceCollection domain, final ResourceCollection range, final String escoRdfFile) {
		final StringBuilder construct = new StringBuilder("CONSTRUCT { ?from <").append(relation).append("> ?to } ");
		construct.append(" WHERE { ");
		// An empty domain leaves ?from unconstrained. Otherwise the GraphBuilder pattern for
		// ?from, rdf:type and domain is added as a braced group before the relation triple.
		if (!domain.isEmpty()) {
			construct.append(" {").append(GraphBuilder.buildGraph("from", RDF.TYPE.stringValue(), domain)).append("}. ");
		}
		construct.append(" ?from <").append(relation).append("> ?to. ");
		// The range is handled the same way for ?to. With both collections empty, the query
		// matches the two-argument overload.
		if (!range.isEmpty()) {
			construct.append(" {").append(GraphBuilder.buildGraph("to", RDF.TYPE.stringValue(), range)).append("} ");
		}
		construct.append("}");

		final String constructString = construct.toString();
		log.info("Start importing file '{}' ", escoRdfFile);
		final Model currentSkosExport = JenaUtils.read(new File[] { new File(escoRdfFile) });
		log.info("Construct model existing relations: '{}'", constructString);
		return JenaTemplate.construct(currentSkosExport, constructString, true);
	}
}
