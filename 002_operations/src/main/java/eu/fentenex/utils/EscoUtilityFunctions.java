/*
 * Two stateless Guava functions turn collections of RDF URIs into the text tokens written next to
 * concepts. One maps label role URIs to a parenthesised suffix of label marks. The other picks a
 * concept type word by testing type URIs in a fixed priority order and then adding a Member or
 * Group refinement. Neither keeps state between calls, so the shared static instances can be
 * reused.
 */
package eu.fentenex.utils;

import com.google.common.base.Function;
import com.tenforce.exception.TenforceException;

import eu.fentenex.base.core.model.LabelRole;
import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.core.ontology.IsoThesaurusType;
import eu.fentenex.core.ontology.SkosType;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class EscoUtilityFunctions {

	/**
	 * Label role URIs to the suffix written after a label, e.g. " (f, abbr)"; empty when there is no label role.
	 */
	public static final Function<Collection<String>, String> labelRoleTokenFunction = new Function<Collection<String>, String>() {
		@Override
		public String apply(Collection<String> labelRoleUris) {
			if (labelRoleUris.isEmpty()) {
				return "";
			}
			// EnumSet drops duplicate roles and iterates in the enum's declaration order. So two
			// URIs naming the same role give one mark, and the marks come out in the same order
			// whatever the input order.
			Set<LabelRole> labelRoles = EnumSet.noneOf(LabelRole.class);
			for (String labelRoleUri : labelRoleUris) {
				LabelRole labelRole = LabelRole.uriValueOf(labelRoleUri);
				// The check names the offending URI. EnumSet rejects null, so an unknown role
				// never reaches the set silently.
				TenforceException.when(labelRole == null, "Unknown label role '{}'", labelRoleUri);
				labelRoles.add(labelRole);
			}
			StringBuilder token = new StringBuilder(" (");
			for (LabelRole labelRole : labelRoles) {
				token.append(labelRole.getLabelMark()).append(", ");
			}
			// The trailing ", " is swapped for ")": marks f and abbr build " (f, abbr, " and
			// return " (f, abbr)". The early empty return guarantees at least one mark, so the two
			// characters to replace are always there.
			return token.replace(token.length() - 2, token.length(), ")").toString();
		}
	};

	/**
	 * Type URIs to the concept type word of the portal csv, e.g. "OccupationMember"; empty when there is none.
	 */
	public static final Function<Collection<String>, String> conceptTypeTokenFunction = new Function<Collection<String>, String>() {
		@Override
		public String apply(Collection<String> typeUris) {
			StringBuilder conceptType = new StringBuilder();
			// The branches act as a priority. A set holding both the occupation and the skill type
			// yields "Occupation", and a set matching no branch yields "".
			if (typeUris.contains(EscoType.occupationR.getURI())) {
				conceptType.append("Occupation");
				addMemberOrGroup(typeUris, conceptType);
			} else if (typeUris.contains(EscoType.skillR.getURI())) {
				conceptType.append("Skill");
				addMemberOrGroup(typeUris, conceptType);
			} else if (typeUris.contains(EscoType.qualificationR.getURI())) {
				conceptType.append("Qualification");
				addMemberOrGroup(typeUris, conceptType);
			} else if (typeUris.contains(EscoType.awardingBodyR.getURI())) {
				conceptType.append("AwardingBody");
			} else if (typeUris.contains(SkosType.conceptR.getURI()) || typeUris.contains(EscoType.conceptR.getURI())) {
				conceptType.append("Concept");
			} else if (typeUris.contains(EscoType.facetConceptGroupR.getURI())) {
				conceptType.append("FacetConceptGroup");
			} else if (typeUris.contains(IsoThesaurusType.thesaurusArrayR.getURI())) {
				conceptType.append("ThesaurusArray");
			}
			return conceptType.toString();
		}

		// Member wins when both member and group types are present, and a leaf group also counts
		// as "Group". With neither, the base word stays bare, e.g. "Skill".
		private void addMemberOrGroup(Collection<String> typeUris, StringBuilder conceptType) {
			if (typeUris.contains(EscoType.memberConceptR.getURI())) {
				conceptType.append("Member");
			} else if (typeUris.contains(EscoType.groupConceptR.getURI())
					|| typeUris.contains(EscoType.leafGroupConceptR.getURI())) {
				conceptType.append("Group");
			}
		}
	};

	// avoid instantiation
	private EscoUtilityFunctions() {
	}
}
