package eu.fentenex.operations.tools.genericCsv;

import com.google.common.base.Joiner;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.util.SortUtils;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaQueries;
import com.tenforce.jena.ModelAware;

import eu.fentenex.base.core.model.LabelRole;
import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.ColumnTransformer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.set.ListOrderedSet;

/**
 * Formats label resources as CSV cell text. Each label becomes its literal form, followed by its
 * label roles' marks in parentheses when it has any. A list of labels becomes those strings joined
 * by semicolons, with duplicates dropped. setModel must be called before transform, because both
 * the literal and the roles are read from that model.
 */
public class LabelTransformer implements ColumnTransformer, ModelAware {

	/**
	 * Orders roles by enum declaration order, so the marks come out in the same sequence whatever
	 * order the model returns them in.
	 */
	private static final Comparator<LabelRole> labelRoleComparator = new Comparator<LabelRole>() {
		@Override
		public int compare(LabelRole o1, LabelRole o2) {
			return o1.ordinal() - o2.ordinal();
		}
	};

	private Model model;

	@Override
	public void setModel(Model model) {
		this.model = model;
	}

	@Override
	public String transform(Column column, Object object) {
		// Fails at once when setModel has not been called.
		TenforceException.when(model == null);
		// Anything that is not a List is cast to Resource, so any other type throws
		// ClassCastException.
		if (!(object instanceof List<?>)) {
			return transform((Resource) object);
		}

		Iterable<Resource> rdfNodes = (Iterable<Resource>) object;
		// ListOrderedSet keeps first-seen order and drops repeats, so labels rendering as "a",
		// "b", "a" join to "a;b". Null entries are skipped.
		ListOrderedSet set = new ListOrderedSet();
		for (Resource rdfNode : rdfNodes) {
			if (rdfNode == null) {
				continue;
			}
			set.add(transform(rdfNode));
		}
		return Joiner.on(';').join(set);
	}

	private String transform(Resource xlLabelResource) {
		String string = JenaQueries.getLiteral(xlLabelResource, SkosProperty.xlLiteralFormP, true, true, model).getString();
		List<LabelRole> labelRoles = getLabelRoles(xlLabelResource);
		SortUtils.sort(labelRoles, labelRoleComparator);
		if (labelRoles.isEmpty()) {
			return string;
		}
		// For a literal "x" with roles whose marks are m1 and m2, this builds "x (m1, m2, ", and
		// the replace below turns the trailing ", " into ")", giving "x (m1, m2)".
		StringBuilder labelBuilder = new StringBuilder(string).append(" (");
		for (LabelRole labelRole : labelRoles) {
			labelBuilder.append(labelRole.getLabelMark()).append(", ");
		}
		labelBuilder.replace(labelBuilder.length() - 2, labelBuilder.length(), ")");
		return labelBuilder.toString();
	}

	private List<LabelRole> getLabelRoles(Resource xlLabelResource) {
		List<Resource> labelRoleResources = JenaQueries.getResources(xlLabelResource, EscoProperty.hasLabelRoleP, false, model);
		List<LabelRole> labelRoles = new ArrayList<>(labelRoleResources.size());
		for (Resource labelRoleResource : labelRoleResources) {
			LabelRole labelRole = LabelRole.uriValueOf(labelRoleResource.getURI());
			// An unrecognised role URI aborts the transform with the URI in the message instead of
			// being skipped.
			TenforceException.when(labelRole == null, "Unknown label role '{}'", labelRoleResource.getURI());
			labelRoles.add(labelRole);
		}
		return labelRoles;
	}

}
