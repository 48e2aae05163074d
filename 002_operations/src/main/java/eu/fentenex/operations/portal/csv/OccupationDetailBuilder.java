/*
 * Builds the portal's CSV detail rows for the concepts of the ESCO occupations scheme.
 * getRowResources creates one RowResource per concept, or one per broader occupation when the
 * concept has any, and fills in the broader, its ISCO codes and the full broader list. It then
 * sorts the rows by their natural order: ISCO code, label, concept URI and broader URI. buildRow
 * turns each row into a map from column name to value. The extra broader and parent ISCO columns
 * come from the row's getBroaders and getParentIscoCodes.
 */
package eu.fentenex.operations.portal.csv;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.util.SortUtils;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoIndividual;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.query.JenaResourceQueries;
import eu.fentenex.query.MetadataHelper;
import eu.fentenex.utils.EscoUtilityFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.set.ListOrderedSet;

/**
 * CSV builder for Occupations in order to display details on the portal.
 */
public class OccupationDetailBuilder extends ConceptDetailBuilder<OccupationDetailBuilder.RowResource> {

    /**
     * One CSV row: a concept with its own ISCO codes and, when it has broaders, the single broader
     * this row stands for.
     */
    public class RowResource implements Comparable<RowResource> {
        private final Resource concept;
        private final String label;
        /**
         * The concept's own ISCO codes. Rows of the same concept are given the same unmodifiable
         * list.
         */
        private List<String> mappedIscoCodes = new ArrayList<String>();
        private Resource broader;
        /**
         * ISCO codes of this row's broader. It stays empty for a concept without broaders.
         */
        private List<String> mappedIscoCodesParent = new ArrayList<String>();
        /**
         * Every broader of the concept, in ISCO order and including this row's broader;
         * getRowResources gives all rows of a concept the same collection.
         */
        private Collection<Resource> allBroaders = new ArrayList<Resource>();

        public RowResource(Resource concept, String label, List<String> mappedIscoCodes) {
            this.concept = concept;
            this.label = label;
            this.mappedIscoCodes = mappedIscoCodes;
        }

        /**
         * Ties fall through in order: ISCO codes, label in the order language, concept URI, then
         * broader URI. Rows of one concept with several broaders therefore keep a fixed order.
         */
        @Override
        public int compareTo(RowResource other) {
            int compare = compareMappedIscoCode(other);
            if (compare != 0) {
                return compare;
            }
            compare = compareLanguageStrings(this.label, other.label);
            if (compare != 0) {
                return compare;
            }
            compare = concept.getURI().compareTo(other.concept.getURI());
            if (compare != 0) {
                return compare;
            }
            return broader != null ? broader.getURI().compareTo(other.broader.getURI()) : 0;
        }

        /**
         * Falls back to parent ISCO codes so that concepts without a code of their own sort beside
         * their broader's code. For example, a concept coded "2511" and an uncoded concept whose
         * parent is "2511" compare equal on the codes. The -1 then puts the coded one first.
         */
        private int compareMappedIscoCode(RowResource other) {
            String myIscoCode = getMappedIscoCode();
            String otherIscoCode = other.getMappedIscoCode();

            // both exist -> check isco code
            if (myIscoCode != null && otherIscoCode != null) {
                return myIscoCode.compareTo(otherIscoCode);
            } else if (myIscoCode != null) {
                // A missing parent code on the other side makes compareStrings return -1, so this
                // row goes first.
                int compare = compareStrings(myIscoCode, other.getMappedIscoCodeParent());
                return compare != 0 ? compare : -1;
            } else if (otherIscoCode != null) {
                int compare = compareStrings(getMappedIscoCodeParent(), otherIscoCode);
                return compare != 0 ? compare : 1;
            } else {
                // Neither has its own code, so the parent codes decide, and null codes sort last.
                return compareStrings(this.getMappedIscoCodeParent(), other.getMappedIscoCodeParent());
            }
        }

        private String getMappedIscoCode() {
            return getFirstValueIfNotEmpty(mappedIscoCodes);
        }

        private String getMappedIscoCodeParent() {
            return getFirstValueIfNotEmpty(mappedIscoCodesParent);
        }

        /**
         * Returns nothing when there is no broader, so the parent columns stay empty.
         */
        public Collection<String> getBroaders() {
            if (broader == null) {
                return Collections.emptyList();
            }

            // broader, all other broaders -> separate columns
            Set<String> orderedSet = new ListOrderedSet();
            orderedSet.add(broader.getURI());
            orderedSet.addAll(JenaUtils.toListOfUris(allBroaders));
            return orderedSet;
        }

        /**
         * Gives this broader's codes first, then the codes of each other broader, with duplicates
         * removed by the ordered set.
         */
        public Collection<String> getParentIscoCodes() {
            if (broader == null) {
                return Collections.emptyList();
            }

            // broader code, all other broader codes -> separate columns
            Set<String> orderedSet = new ListOrderedSet();
            orderedSet.addAll(mappedIscoCodesParent);
            for (Resource otherBroader : allBroaders) {
                if (!otherBroader.equals(broader)) {
                    orderedSet.addAll(getIscoCodes(otherBroader));
                }
            }
            return orderedSet;
        }

    }

    /**
     * Orders broaders by their first ISCO code, with concepts without a code last, then by URI so
     * the order is total.
     */
    private class ConceptComparatorByIscoCode implements Comparator<Resource> {

        @Override
        public int compare(Resource conceptOne, Resource conceptTwo) {
            int compare = compareStrings(getMappedIscoCode(conceptOne), getMappedIscoCode(conceptTwo));
            return compare != 0 ? compare : conceptOne.getURI().compareTo(conceptTwo.getURI());
        }

        private String getMappedIscoCode(Resource concept) {
            return getFirstValueIfNotEmpty(getIscoCodes(concept));
        }
    }

    /**
     * One comparator instance, shared across getRowResources calls, that sorts each concept's
     * broaders.
     */
    private final ConceptComparatorByIscoCode conceptComparatorByIscoCode = new ConceptComparatorByIscoCode();

    public OccupationDetailBuilder(Model model, String language) {
        super(model, language);
    }

    @Override
    protected String[] getHeaders() {
        // Both arrays list eight entries in the same order.
        return new String[] { "_ConceptURI", "_ConceptType", "_ConceptPT", "_ConceptPT (@REF_LN)",
                "_ISCO code", "_Definition", "_Parent Concept URI", "_Parent ISCO code" };
    }

    @Override
    protected Column[] getColumns() {
        return new Column[] { conceptColumn, typeColumn, ptColumn, ptRefColumn, iscoCodeColumn, definitionColumn,
                broaderColumn, parentIscoCodeColumn };
    }

    @Override
    protected Collection<RowResource> getRowResources() {
        Collection<Resource> concepts = JenaResourceQueries.getConcepts(
                "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations", model, true);
        List<RowResource> rowResources = new ArrayList<RowResource>(concepts.size());
        for (Resource concept : concepts) {
            String prefLabel = getPrefLabelWithLabelRole(concept);
            List<String> iscoCodes = getIscoCodes(concept);

            // get broaders, ordered by ISCO code
            // multiple broaders -> multiple rows, additional ones in extra column
            Collection<Resource> broaders = SortUtils.toList(
                    MetadataHelper.getBroadersInScheme(model, concept, EscoIndividual.conceptSchemeOccupationsR),
                    conceptComparatorByIscoCode);
            // A concept without broaders still gets a single row, whose broader and parent code
            // columns are empty.
            if (broaders.isEmpty()) {
                rowResources.add(new RowResource(concept, prefLabel, Collections.unmodifiableList(iscoCodes)));
            }
            // Each broader yields its own row, and all rows carry the same concept, label and
            // codes.
            for (Resource broader : broaders) {
                RowResource newRow = new RowResource(concept, prefLabel, Collections.unmodifiableList(iscoCodes));
                newRow.broader = broader;
                newRow.mappedIscoCodesParent = Collections.unmodifiableList(getIscoCodes(broader));
                newRow.allBroaders = Collections.unmodifiableCollection(broaders); // for extra columns
                rowResources.add(newRow);
            }
        }
        // The rows are sorted with RowResource.compareTo, so ISCO code grouping decides the output
        // order.
        return SortUtils.sortComparables(rowResources);
    }

    @Override
    protected Map<String, Object> buildRow(RowResource rowResource) {
        MetadataHelper conceptMetadata = new MetadataHelper(model, rowResource.concept);
        Map<String, Object> row = new HashMap<String, Object>(8);
        row.put(conceptColumn.getName(), rowResource.concept.getURI());
        row.put(typeColumn.getName(), EscoUtilityFunctions.conceptTypeTokenFunction.apply(conceptMetadata.getTypes()));
        row.put(ptColumn.getName(), rowResource.label);
        row.put(ptRefColumn.getName(), getFallbackLabel(conceptMetadata));
        row.put(iscoCodeColumn.getName(), rowResource.mappedIscoCodes);
        row.put(definitionColumn.getName(), MetadataHelper.getDefinitions(model, rowResource.concept, language, false));
        row.put(broaderColumn.getName(), rowResource.getBroaders());
        row.put(parentIscoCodeColumn.getName(), rowResource.getParentIscoCodes());

        return row;
    }
}
