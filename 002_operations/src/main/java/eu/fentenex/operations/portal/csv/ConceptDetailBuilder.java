package eu.fentenex.operations.portal.csv;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.tenforce.core.util.SortUtils;
import com.tenforce.jena.JenaQueries;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.StatementIterable;

import eu.fentenex.core.ontology.EscoIndividual;
import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.csv.Column;
import eu.fentenex.operations.csv.CsvWriterUtils;
import eu.fentenex.query.MetadataHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/***
 * Constructs a Csv object on the behalf of a model and language, based on per row specified data.
 */
public abstract class ConceptDetailBuilder<T> extends PortalDownloadCsvBuilder<T> {

  protected static final Column conceptColumn  = newColumn("concept");
  protected static final Column typeColumn  = newColumn("type");
  protected static final Column ptColumn  = newColumn("pt");
  protected static final Column ptRefColumn  = newColumn("ptRef");
  protected static final Column definitionColumn  = newColumn("definition", true);
  protected static final Column broaderColumn  = newColumn("broader");
  protected static final Column iscoCodeColumn = newColumn("iscoCode");
  protected static final Column parentIscoCodeColumn = newColumn("parentIscoCode");
  protected static final Column eqfColumn = newColumn("eqf");
  protected static final Column abColumn = newColumn("awardingBody");
  protected static final Column locationColumn = newColumn("location");
  protected static final Column statusColumn = newColumn("status");

  protected final String language;
  protected final Comparator<String> stringComparator;

  /**
   * String ordering follows the comparator for the given language.
   */
  public ConceptDetailBuilder(Model model, String language) {
    super(model);
    this.language = language;
    this.stringComparator = SortUtils.stringComparator(language);
  }

  @Override
  protected String getValue(Column column, Object value) {
    return column.getName().equals(definitionColumn.getName()) ?
        CsvWriterUtils.getPlainTextValue(column, value) : super.getValue(column, value);
  }

  protected String getPrefLabelWithLabelRole(Resource concept) {
    return getPrefLabelWithLabelRole(concept, language);
  }

  protected String getFallbackLabel(MetadataHelper metadataHelper) {
    Literal fallbackLabel = metadataHelper.getFallbackLabel();
    String label = (JenaUtils.getString(fallbackLabel));
    String language = JenaUtils.getLanguage(fallbackLabel);
    // For example, label "engineer" in "en" gives "engineer [@en]". A blank label gives null.
    return StringUtils.isNotBlank(label) ? new StringBuilder(label).append(" [@").append(language).append("]").toString() : null;
  }

  protected List<String> getIscoCodes(Resource concept) {
    // Only exactMatch targets that are in the ISCO-08 scheme are kept. Blank notations are
    // dropped, and the codes are returned sorted.
    StmtIterator iscoInSchemes = model.listStatements(new SimpleSelector(concept, SkosProperty.exactMatchP, (RDFNode) null) {
      public boolean selects(final Statement s) {
        return model.contains(s.getResource(), SkosProperty.inSchemeP,
            EscoIndividual.conceptSchemeISCO08R);
      }
    });
    List<String> iscoCodes = new ArrayList<String>();
    for (Statement iscoInScheme : new StatementIterable(iscoInSchemes)) {
      String notation = JenaUtils.getString(JenaQueries.getTypedLiteral(iscoInScheme.getResource(), SkosProperty.notationP, "http://data.europa.eu/esco/Notation/ISCO08", false, false, null));
      if(StringUtils.isNotBlank(notation)){
        iscoCodes.add(notation);
      }
    }
    return SortUtils.sortStrings(iscoCodes);
  }

  protected List<String> getIsco08ParentCodes(Resource concept) {
    // Same lookup as getIscoCodes but through memberOfISCOGroup. Unlike getIscoCodes, the codes
    // are returned unsorted, in iteration order.
    StmtIterator iscoInSchemes = model.listStatements(new SimpleSelector(concept, EscoProperty.memberOfISCOGroupP, (RDFNode) null) {
      public boolean selects(final Statement s) {
        return model.contains(s.getResource(), SkosProperty.inSchemeP,
            EscoIndividual.conceptSchemeISCO08R);
      }
    });
    List<String> iscoCodes = new ArrayList<String>();
    for (Statement iscoInScheme : new StatementIterable(iscoInSchemes)) {
      String notation = JenaUtils.getString(JenaQueries.getTypedLiteral(iscoInScheme.getResource(), SkosProperty.notationP, "http://data.europa.eu/esco/Notation/ISCO08", false, false, null));
      if(StringUtils.isNotBlank(notation)){
        iscoCodes.add(notation);
      }
    }
    return iscoCodes;
  }

  /**
   * Nulls sort after any non-null string and two nulls compare equal. For example, ("a", null)
   * gives -1.
   */
  protected int compareLanguageStrings(String s1, String s2) {
    if (s1 != null && s2 != null) {
      return stringComparator.compare(s1, s2);
    } else if (s1 != null) {
      return -1;
    } else if (s2 != null) {
      return 1;
    } else {
      return 0;
    }
  }
}
