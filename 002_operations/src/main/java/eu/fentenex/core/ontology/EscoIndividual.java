package eu.fentenex.core.ontology;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Interface for storing constants for the ESCO individuals: concept schemes and flow operations.
 */
public interface EscoIndividual {

	/**
	 * Resources from ResourceFactory belong to no model, yet equal model resources with the same
	 * URI, so they can be compared and queried with directly.
	 */
	public static final Resource conceptSchemeOccupationsR = ResourceFactory.createResource(EscoNamespace.conceptScheme
			+ "ESCO_Occupations");

	public static final Resource conceptSchemeSkillsR = ResourceFactory.createResource(EscoNamespace.conceptScheme
			+ "ESCO_Skills");

	public static final Resource conceptSchemeQualificationsR = ResourceFactory
			.createResource(EscoNamespace.conceptScheme + "ESCO_Qualifications");

	public static final Resource conceptSchemeISCO08R = ResourceFactory.createResource(EscoNamespace.conceptScheme
			+ "ISCO08");

	/**
	 * Flow operations live under the flow namespace, not the concept scheme one.
	 */
	public static final Resource flow_UpdatePTR = ResourceFactory.createResource(EscoNamespace.flow + "UpdatePT");

	public static final Resource flow_AddNPTR = ResourceFactory.createResource(EscoNamespace.flow + "AddNPT");
}
