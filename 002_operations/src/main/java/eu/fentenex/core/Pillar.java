package eu.fentenex.core;

import com.hp.hpl.jena.rdf.model.Resource;

import eu.fentenex.core.ontology.EscoType;

/**
 * The ESCO pillars.
 */
public enum Pillar {

	occupation(EscoType.occupationR, "oc"),

	skill(EscoType.skillR, "sc"),

	qualification(EscoType.qualificationR, "qc");

	private final Resource type;

	private final String memberIndicator;

	private Pillar(Resource type, String memberIndicator) {
		this.type = type;
		this.memberIndicator = memberIndicator;
	}

	/**
	 * @return the URI of the ESCO type of the pillar
	 */
	public String getType() {
		return type.getURI();
	}

	/**
	 * @return the short token for the members of the pillar
	 */
	public String getMemberIndicator() {
		return memberIndicator;
	}
}
