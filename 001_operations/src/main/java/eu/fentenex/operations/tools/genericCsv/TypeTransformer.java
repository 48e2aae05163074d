/*
 * Turns the RDF type resources of a column value into a one-word label such as OccupationMember or
 * Concept. The public transform accepts a single Resource or a List of them, drops nulls and
 * passes a set to the private transform. That method picks the first matching base type and, for
 * occupations, skills and qualifications, adds a Member or Group suffix.
 */
package eu.fentenex.operations.tools.genericCsv;

import com.hp.hpl.jena.rdf.model.Resource;

import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.core.ontology.IsoThesaurusType;
import eu.fentenex.core.ontology.SkosType;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.ColumnTransformer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class TypeTransformer implements ColumnTransformer {

	@Override
	public String transform(Column column, Object object) {
		// A null or single value is wrapped in a one-element set; null matches no type, so the
		// result is an empty string.
		if(!(object instanceof List)) {
			return transform(Collections.singleton((Resource) object));
		}
		
		Collection<Resource> values = new HashSet<Resource>();
		for(Resource rdfNode: (List<Resource>) object) {
			if(rdfNode != null) {
				values.add(rdfNode);
			}
		}
		
		return transform(values);
	}

	private String transform(Collection<Resource> typeResources) {
		StringBuilder conceptType = new StringBuilder();
		
		// The checks run in this order, so a resource typed as both occupation and skill is
		// labelled Occupation. A resource with none of these types gets an empty label.
		if(typeResources.contains(EscoType.occupationR)) {
			conceptType.append("Occupation");
			addMemberOrGroup(typeResources, conceptType);
		} else if(typeResources.contains(EscoType.skillR)) {
			conceptType.append("Skill");
			addMemberOrGroup(typeResources, conceptType);
		} else if (typeResources.contains(EscoType.qualificationR)){
			conceptType.append("Qualification");
			addMemberOrGroup(typeResources, conceptType);
		} else if (typeResources.contains(EscoType.awardingBodyR)){
			conceptType.append("AwardingBody");
		} else if (typeResources.contains(SkosType.conceptR) || typeResources.contains(EscoType.conceptR)) {
			conceptType.append("Concept");
		} else if(typeResources.contains(EscoType.facetConceptGroupR)) {
			conceptType.append("FacetConceptGroup");
		} else if(typeResources.contains(IsoThesaurusType.thesaurusArrayR)) {
			conceptType.append("ThesaurusArray");
		}
		
		return conceptType.toString();
	}
	
	private void  addMemberOrGroup(Collection<Resource> typeResources, StringBuilder conceptTypeLabel) {
		if(typeResources.contains(EscoType.memberConceptR)) {
			conceptTypeLabel.append("Member");
		} else if(typeResources.contains(EscoType.groupConceptR)||typeResources.contains(EscoType.leafGroupConceptR)) {
			conceptTypeLabel.append("Group");
		}
	}

}
