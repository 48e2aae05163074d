/*
 * Builds the portal's CSV detail rows for member concepts of the ESCO qualifications scheme.
 * getRowResources makes one row per qualification and awarding body, or a single row without a
 * body, and sorts them. The sort is by label, qualification URI, awarding body label and awarding
 * body URI. buildRow adds type, labels, definitions, EQF level notations, the awarding body label
 * and the country codes of that body's locations.
 */
package eu.fentenex.operations.portal.csv;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.util.SortUtils;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.csv.Column;
import eu.fentenex.query.JenaResourceQueries;
import eu.fentenex.query.MetadataHelper;
import eu.fentenex.utils.EscoUtilityFunctions;
import eu.fentenex.utils.EscoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class QualificationDetailBuilder extends ConceptDetailBuilder<QualificationDetailBuilder.RowResource> {

    /**
     * One CSV row: a qualification paired with at most one awarding body and that body's display
     * label.
     */
    public class RowResource implements Comparable<RowResource> {
        private final Resource qualification;
        private final String label;
        /**
         * Null for a qualification that has no awarding bodies.
         */
        private final Resource ab;
        private final String abLabel;

        public RowResource(Resource qualification, String label, Resource ab, String abLabel) {
            this.qualification = qualification;
            this.label = label;
            this.ab = ab;
            this.abLabel = abLabel;
        }

        @Override
        public int compareTo(RowResource other) {
            int compare = compareLanguageStrings(this.label, other.label);
            if (compare != 0) {
                return compare;
            }
            compare = qualification.getURI().compareTo(other.qualification.getURI());
            // The awarding body only breaks ties between rows of the same qualification. A null
            // body ends the comparison there.
            if (compare == 0 && ab != null) {
                compare = compareStrings(abLabel, other.abLabel);
                // Body labels compare with nulls last, then body URIs fix the order of bodies that
                // share a label.
                return compare != 0 ? compare : ab.getURI().compareTo(other.ab.getURI());
            }
            return compare;
        }
    }

    public QualificationDetailBuilder(Model model, String language) {
        super(model, language);
    }

    @Override
    protected String[] getHeaders() {
        return new String[] { "_ConceptURI", "_ConceptType", "_ConceptPT", "_ConceptPT (@REF_LN)",
                "_Definition", "_EQF Level", "_AwardingBody", "_Country" };
    }

    @Override
    protected Column[] getColumns() {
        return new Column[] { conceptColumn, typeColumn, ptColumn, ptRefColumn, definitionColumn, eqfColumn, abColumn,
                locationColumn };
    }

    @Override
    protected Collection<RowResource> getRowResources() {
        Collection<Resource> qualifications = JenaResourceQueries.getConcepts(
                "http://data.europa.eu/esco/ConceptScheme/ESCO_Qualifications",
                "http://data.europa.eu/esco/model#MemberConcept", model, true);

        List<RowResource> rowResources = new ArrayList<RowResource>();
        for (Resource qualification : qualifications) {
            Collection<Resource> awardingBodies = MetadataHelper.getAwardingBodies(model, qualification.getURI());
            // A qualification without awarding bodies still gets one row, with empty body and
            // country columns.
            if (awardingBodies.isEmpty()) {
                rowResources.add(new RowResource(qualification, getPrefLabelWithLabelRole(qualification), null, null));
            }
            for (Resource awardingBody : awardingBodies) {
                // The label with its role is looked up again for each body row, so every row of a
                // qualification carries the same label.
                rowResources.add(new RowResource(qualification, getPrefLabelWithLabelRole(qualification),
                        awardingBody, getABLabel(awardingBody)));
            }
        }
        return SortUtils.sortComparables(rowResources);
    }

    @Override
    protected Map<String, Object> buildRow(RowResource rowResource) {
        MetadataHelper conceptMetadata = new MetadataHelper(model, rowResource.qualification);
        Map<String, Object> row = new HashMap<String, Object>(7);
        row.put(conceptColumn.getName(), StringUtils.trimToEmpty(rowResource.qualification.getURI()));
        row.put(typeColumn.getName(), EscoUtilityFunctions.conceptTypeTokenFunction.apply(conceptMetadata.getTypes()));
        row.put(ptColumn.getName(), rowResource.label);
        row.put(ptRefColumn.getName(), getFallbackLabel(conceptMetadata));
        row.put(definitionColumn.getName(), conceptMetadata.getDefinitions(language, false));
        row.put(eqfColumn.getName(), getEqfLevel(conceptMetadata));
        row.put(abColumn.getName(), rowResource.abLabel);
        row.put(locationColumn.getName(), getLocations(rowResource.ab));
        return row;
    }

    /**
     * Returns an empty list when there is no awarding body, so the country cell is empty rather
     * than missing.
     */
    @SuppressWarnings("unchecked")
    private Object getLocations(Resource awardingBody) {
        if (awardingBody == null) {
            return Collections.emptyList();
        }
        // The set merges duplicate codes from several locations of the same body. Blank codes are
        // skipped.
        Set<String> codes = new HashSet<String>();
        for (Resource location : MetadataHelper.getLocations(model, awardingBody.getURI())) {
            String code = MetadataHelper.getIsoCountryCodeA2(model, location.getURI());
            if (StringUtils.isNotBlank(code)) {
                codes.add(code);
            }
        }
        return SortUtils.toStringList(codes);
    }

    /**
     * Uses the preferred label in the builder's language. If that is blank, it falls back to the
     * model's fallback label, formatted with that label's language tag.
     */
    private String getABLabel(Resource awardingBody) {
        if (awardingBody == null) {
            return null;
        }
        String prefLabel = MetadataHelper.getPrefLabel(model, awardingBody.getURI(), language);
        if (StringUtils.isBlank(prefLabel)) {
            Literal fallbackLabel = MetadataHelper.getFallbackLabel(model, awardingBody.getURI());
            prefLabel = EscoUtils.formatLanguageAnnotatedLabel(JenaUtils.getString(fallbackLabel),
                    JenaUtils.getLanguage(fallbackLabel));
        }
        return prefLabel;
    }

    /**
     * Gathers the notations of every EQF level of the qualification and returns them sorted as
     * strings. A qualification without EQF levels gives an empty list.
     */
    private Object getEqfLevel(MetadataHelper conceptMetadata) {
        Collection<Resource> eqfLevels = conceptMetadata.getEqfLevels();

        List<String> eqfCodes = new ArrayList<String>(eqfLevels.size());
        for (Resource eqfLevel : eqfLevels) {
            eqfCodes.addAll(MetadataHelper.getNotations(model, eqfLevel));
        }
        return SortUtils.sortStrings(eqfCodes);
    }

}
