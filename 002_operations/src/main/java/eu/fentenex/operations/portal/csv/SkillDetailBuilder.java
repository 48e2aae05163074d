/*
 * Builds the portal's CSV detail rows for the concepts of the ESCO skills scheme, with one row per
 * skill. getRowResources reads each concept's preferred label with its label role and sorts the
 * rows by that label, then by URI. buildRow fills five columns: URI, type, preferred label,
 * fallback label and definitions in the builder's language.
 */
package eu.fentenex.operations.portal.csv;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.util.SortUtils;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.query.JenaResourceQueries;
import eu.fentenex.query.MetadataHelper;
import eu.fentenex.utils.EscoUtilityFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * CSV builder for Skills in order to display details on the portal.
 */
public class SkillDetailBuilder extends ConceptDetailBuilder<SkillDetailBuilder.RowResource> {

    /**
     * One CSV row: a skill concept with its preferred label, read once so that sorting and output
     * use the same value.
     */
    public class RowResource implements Comparable<RowResource> {
        private final Resource concept;
        private final String label;

        public RowResource(Resource concept, String label) {
            this.concept = concept;
            this.label = label;
        }

        /**
         * Orders by label in the order language, with missing labels last. The concept URI breaks
         * ties, so the output order is stable.
         */
        @Override
        public int compareTo(RowResource other) {
            int compare = compareLanguageStrings(this.label, other.label);
            return compare != 0 ? compare : concept.getURI().compareTo(other.concept.getURI());
        }

    }

    public SkillDetailBuilder(Model model, String language) {
        super(model, language);
    }

    @Override
    protected String[] getHeaders() {
        // Five headers, in the same order as the columns from getColumns.
        return new String[] { "_ConceptURI", "_ConceptType", "_ConceptPT", "_ConceptPT (@REF_LN)",
                "_Definition" };
    }

    @Override
    protected Column[] getColumns() {
        return new Column[] { conceptColumn, typeColumn, ptColumn, ptRefColumn, definitionColumn };
    }

    @Override
    protected Collection<RowResource> getRowResources() {
        Collection<Resource> concepts = JenaResourceQueries.getConcepts(
                "http://data.europa.eu/esco/ConceptScheme/ESCO_Skills", model, true);
        List<RowResource> rowResources = new ArrayList<RowResource>(concepts.size());
        for (Resource concept : concepts) {
            rowResources.add(new RowResource(concept, getPrefLabelWithLabelRole(concept)));
        }
        return SortUtils.sortComparables(rowResources);
    }

    @Override
    protected Map<String, Object> buildRow(RowResource rowResource) {
        MetadataHelper conceptMetadata = new MetadataHelper(model, rowResource.concept);
        Map<String, Object> row = new HashMap<String, Object>(7);
        // The URI is trimmed, and a null URI becomes an empty string.
        row.put(conceptColumn.getName(), StringUtils.trimToEmpty(rowResource.concept.getURI()));
        row.put(typeColumn.getName(), EscoUtilityFunctions.conceptTypeTokenFunction.apply(conceptMetadata.getTypes()));
        row.put(ptColumn.getName(), rowResource.label);
        row.put(ptRefColumn.getName(), getFallbackLabel(conceptMetadata));
        row.put(definitionColumn.getName(), conceptMetadata.getDefinitions(language, false));
        return row;
    }

}
