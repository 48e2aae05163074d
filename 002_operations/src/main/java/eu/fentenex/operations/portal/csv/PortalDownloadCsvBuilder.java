package eu.fentenex.operations.portal.csv;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.query.MetadataHelper;
import eu.fentenex.utils.EscoUtilityFunctions;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * Base for portal download CSVs; keeps the model that subclasses query for rows and labels.
 */
public abstract class PortalDownloadCsvBuilder<T> extends AbstractCsvBuilder<T> {
    protected Model model;

    public static Column newColumn(String name) {
        return newColumn(name, false);
    }

    public static Column newColumn(String name, boolean transform) {
        return new Column(name, Column.Type.STRING, transform);
    }

    public PortalDownloadCsvBuilder(Model model) {
        this.model = model;
    }

    /**
     * Returns null when the language has no xl prefLabel or its literal form is blank. The
     * label-role suffix therefore never appears without a label.
     */
    protected String getPrefLabelWithLabelRole(Resource concept, String language) {
        Resource xlPrefLabel = MetadataHelper.getXlPrefLabel(model, concept, language);
        String label = xlPrefLabel != null ? MetadataHelper.getLiteralForm(model, xlPrefLabel) : null;
        if (StringUtils.isBlank(label)) {
            return null;
        }
        Collection<String> labelRoles = MetadataHelper.getLabelRoleUris(model, xlPrefLabel);
        return new StringBuilder(label).append(EscoUtilityFunctions.labelRoleTokenFunction.apply(labelRoles))
                .toString();
    }

    /**
     * @return first string of the collection or null if it's null or empty
     */
    public static String getFirstValueIfNotEmpty(Collection<String> strings) {
        // For a list this is the first element; for a set, whatever its iterator yields first.
        return strings != null && !strings.isEmpty() ? strings.iterator().next() : null;
    }

    /**
     * Compares two strings using String.compareTo(). Accepts null references, treats !null < null
     * 
     * @return 0 if both are null or equals, -1 if only the other one is null, 1 if only this one is null and
     *         otherwise String.compareTo()
     */
    public static int compareStrings(String myString, String otherString) {
        if (myString != null && otherString != null) {
            return myString.compareTo(otherString);
        }
        return myString != null ? -1 : otherString != null ? 1 : 0;
    }

}
