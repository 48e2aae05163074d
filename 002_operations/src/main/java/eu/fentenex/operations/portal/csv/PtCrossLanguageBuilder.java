/*
 * Builds a CSV of preferred labels across languages for a given set of concepts: the first column
 * is the concept URI, then one column per language. The constructor copies the concept and
 * language lists and keeps the trimmed order language. When that language is set, it also picks a
 * matching string comparator. getRowResources reads each concept's preferred label in the order
 * language, and RowResource sorts by it. buildRow then fetches the label with its label role for
 * every language.
 */
package eu.fentenex.operations.portal.csv;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.util.SortUtils;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.query.MetadataHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PtCrossLanguageBuilder extends PortalDownloadCsvBuilder<PtCrossLanguageBuilder.RowResource> {

    /**
     * Shared, static column objects for the URI and preferred-term columns. The language columns
     * are created on each getColumns call.
     */
    protected static final Column conceptColumn = newColumn("concept");
    protected static final Column ptColumn = newColumn("pt");
    private final Collection<Resource> concepts;
    private final Collection<String> languages;
    private final String orderLanguage;

    /**
     * Stays null when no order language is given. Labels are then compared in plain String order.
     */
    protected Comparator<String> stringComparator;

    public PtCrossLanguageBuilder(Model model, Collection<Resource> concepts, Collection<String> languages,
            String orderLanguage) {
        super(model);
        this.concepts = new ArrayList<Resource>(concepts);
        this.languages = new ArrayList<String>(languages);

        // Blank input counts as no order language. For example, " de " becomes "de", and "  "
        // becomes null.
        this.orderLanguage = StringUtils.trimToNull(orderLanguage);
        if (this.orderLanguage != null) {
            this.stringComparator = SortUtils.stringComparator(this.orderLanguage);
        }
    }

    @Override
    protected String[] getHeaders() {
        // Header i matches column i, so "en" yields "_PT en" here and the column name "en" in
        // getColumns.
        List<String> headers = new ArrayList<String>(languages.size() + 1);
        headers.add("_ConceptURI");
        for (String language : languages) {
            headers.add("_PT " + language);
        }
        return headers.toArray(new String[headers.size()]);
    }

    @Override
    protected Column[] getColumns() {
        List<Column> columns = new ArrayList<Column>(languages.size() + 1);
        columns.add(conceptColumn);
        for (String language : languages) {
            // The column is named by the bare language code, and buildRow stores each label under
            // that same key.
            columns.add(newColumn(language));
        }
        return columns.toArray(new Column[columns.size()]);
    }

    @Override
    protected Collection<RowResource> getRowResources() {
        List<RowResource> resources = new ArrayList<RowResource>(concepts.size());
        for (Resource concept : concepts) {
            // Without an order language every label is null, and rows end up sorted by URI alone.
            resources
                    .add(new RowResource(concept, orderLanguage != null
                            ? MetadataHelper.getPrefLabel(model, concept, orderLanguage)
                            : null));
        }
        return SortUtils.sortComparables(resources);
    }

    @Override
    protected Map<String, Object> buildRow(RowResource rowResource) {
        Map<String, Object> row = new HashMap<String, Object>(7);

        row.put(conceptColumn.getName(), StringUtils.trimToEmpty(rowResource.concept.getURI()));
        for (String language : languages) {
            // The label may be null when a concept has no non-blank preferred label in that
            // language.
            row.put(language, getPrefLabelWithLabelRole(rowResource.concept, language));
        }

        return row;
    }

    public class RowResource implements Comparable<RowResource> {
        private final Resource concept;
        private final String label;

        private RowResource(Resource concept, String label) {
            this.concept = concept;
            this.label = label;
        }

        @Override
        public int compareTo(RowResource other) {
            int compare = compareLanguageStrings(this.label, other.label);
            return compare != 0 ? compare : concept.getURI().compareTo(other.concept.getURI());
        }

    }

    /**
     * Nulls sort after non-null strings, and two nulls are equal. Non-null pairs use the language
     * comparator when there is one.
     */
    protected int compareLanguageStrings(String stringOne, String stringTwo) {
        if (stringOne != null && stringTwo != null) {
            return stringComparator != null ? stringComparator.compare(stringOne, stringTwo) : stringOne
                    .compareTo(stringTwo);
        }
        if (stringOne != null) {
            return -1;
        } else if (stringTwo != null) {
            return 1;
        }
        return 0;
    }
}
