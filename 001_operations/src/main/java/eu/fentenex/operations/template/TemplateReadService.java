/*
 * Turns one sheet of an .xls workbook into an RDF graph. transform reads the rows through
 * ExcelProcessor with keys from entityColumns. A row transformer built by getEntities or
 * getTranslations checks and cleans each row into an Entity, or drops it with a warning.
 * transformToRdf then renders the kept entities through a Velocity template and parses the text
 * into a Jena Model. The entity flow needs a preferred term for each row, while the translation
 * flow adds labels to concepts named by URI; an optional input language overrides each row's own.
 */
package eu.fentenex.operations.template;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.exception.TenforceException;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;
import eu.fentenex.operations.velocity.VelocityService;
import eu.fentenex.utils.Country;
import eu.fentenex.utils.CountryService;
import eu.fentenex.utils.LanguageService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class TemplateReadService {

  private static final Logger log = LoggerFactory.getLogger(TemplateReadService.class);

  private LanguageService languageService;

  private CountryService countryService;

  private VelocityService velocityService;

  private String rdfTemplatePath;

  /**
   * When true, no row keeps a language of its own: every row takes the input language, which then
   * must be given.
   */
  private boolean ignoreTargetLanguage;

  public void setLanguageService(LanguageService languageService) {
    this.languageService = languageService;
  }

  public void setCountryService(CountryService countryService) {
    this.countryService = countryService;
  }

  public void setVelocityService(VelocityService velocityService) {
    this.velocityService = velocityService;
  }

  public void setRdfTemplatePath(String rdfTemplatePath) {
    this.rdfTemplatePath = rdfTemplatePath;
  }

  public void setIgnoreTargetLanguage(boolean ignoreTargetLanguage) {
    this.ignoreTargetLanguage = ignoreTargetLanguage;
  }

  /**
   * Separates several non-preferred terms inside one cell.
   */
  private static final String nptSeparator = ";";

  /**
   * Column names by position, handed to processRows; the row maps below are keyed by these names,
   * so pt sits at position 6 and countryCode at position 18. A null entry marks a position that no
   * Columns constant names.
   */
  private static final String[] entityColumns = {
    null, Columns.conceptType, Columns.targetLanguage, Columns.conceptUri,
    null, null, Columns.pt,
    null, Columns.npt, null,
    Columns.definition, null,
    Columns.scopeNote, null, null, null,
    Columns.expirationNote, Columns.relevantUrl, Columns.countryCode
  };

  /**
   * Keys under which each row's cell values are looked up.
   */
  public interface Columns {

    String conceptType = "Concept type";

    String targetLanguage = "Target language";

    String conceptUri = "Concept URI";

    String pt = "PT in target language";

    String npt = "NPT in target language";

    String definition = "Definition in target language";

    String scopeNote = "Scope note in target language";

    String expirationNote = "Expiration note in EN";

    String relevantUrl = "Web link AB";

    String countryCode = "Country code";

  }

  /**
   * Builds one result from a row; returning null leaves the row out of the result of transform.
   */
  public interface RecordTransformator<T> {

    T transform(int rowNumber, Map<String, String> row);

  }

  public Model transformEntityTemplate(File file, int sheetIndex) {
    return transformEntityTemplate(file, sheetIndex, null);
  }

  /**
   * A null inputLanguage leaves each row to supply its own supported target language.
   */
  public Model transformEntityTemplate(File file, int sheetIndex, String inputLanguage) {
    checkConfiguration(inputLanguage);
    return transformToRdf(getEntities(file, sheetIndex, inputLanguage), "entities.vm");
  }

  public Model transformTranslationTemplate(File file, int sheetIndex) {
    return transformTranslationTemplate(file, sheetIndex, null);
  }

  public Model transformTranslationTemplate(File file, int sheetIndex, String inputLanguage) {
    checkConfiguration(inputLanguage);
    return transformToRdf(getTranslations(file, sheetIndex, inputLanguage), "translations.vm");
  }

  /**
   * Passes two misconfigurations to TenforceException.when: ignoring the target language without
   * an input language, and an input language that languageService does not support. A blank input
   * language skips the second check.
   */
  private void checkConfiguration(String inputLanguage) {
    TenforceException.when(ignoreTargetLanguage && StringUtils.isBlank(inputLanguage));
    TenforceException.when(StringUtils.isNotBlank(inputLanguage) && languageService.getSupportedLanguage(inputLanguage) == null);
  }

  /**
   * The template path is plain concatenation, so rdfTemplatePath must end with its own separator:
   * rdf/ plus entities.vm gives rdf/entities.vm. The rendered text is encoded as UTF-8 and wrapped
   * in an in-memory resource for JenaUtils.read.
   */
  private Model transformToRdf(Collection<Entity> entities, String template) {
    Map<String, Object> params = new HashMap<>(1);
    params.put("entities", entities);

    log.info("write template entities to in memory graph");
    ByteArrayResource rdfByteArray = new ByteArrayResource(velocityService.resolve(rdfTemplatePath + template, params).getBytes(StandardCharsets.UTF_8));
    return JenaUtils.read(new Resource[]{rdfByteArray});
  }

  private Collection<Entity> getEntities(File excel, int sheetIndex, final String language) {
    // Lowercased once so rows compare against it without regard to case; null stays null and means
    // no input language.
    final String inputLanguage = StringUtils.lowerCase(language);
    RecordTransformator<Entity> recordTransformer = new RecordTransformator<Entity>() {
      @Override
      public Entity transform(int rowNumber, Map<String, String> row) {
        String[] conceptTypes = getConceptTypes(rowNumber, row);
        if (conceptTypes.length == 0) {
          log.warn("row {} - missing/illegal concept type value", rowNumber);
          return null;
        }

        String targetLanguage = StringUtils.lowerCase(StringUtils.trimToNull(row.get(Columns.targetLanguage)));
        // With an input language, a row's own language must be blank or equal to it unless
        // ignoreTargetLanguage is set, and the row then takes the input language. Example: input
        // EN and row en both lowercase to en and match, while row fr is dropped. Without an input
        // language, the row's language must be given and supported.
        if (inputLanguage != null) {
          if (ignoreTargetLanguage || targetLanguage == null || StringUtils.equals(inputLanguage, targetLanguage)) {
            targetLanguage = inputLanguage;
          }
          else {
            log.warn("row {} - missing/illegal target language", rowNumber);
            return null;
          }
        }
        else {
          if (targetLanguage == null || languageService.getSupportedLanguage(targetLanguage) == null) {
            log.warn("row {} - missing/illegal target language", rowNumber);
            return null;
          }
        }

        String pt = StringUtils.trimToNull(row.get(Columns.pt));
        // Unlike the translation flow, an entity row must have a preferred term.
        if (pt == null) {
          log.warn("row {} - missing pt in target language", rowNumber);
          return null;
        }

        String location = null;
        String countryCode = StringUtils.trimToNull(row.get(Columns.countryCode));
        // A blank country code leaves location null; a given code is uppercased before lookup, so
        // be resolves like BE, and an unknown code drops the whole row.
        if (countryCode != null) {
          Country country = countryService.getCountry(StringUtils.upperCase(countryCode));
          if (country != null) {
            location = country.getUri();
          }
          else {
            log.warn("row {} - missing/illegal country code", rowNumber);
            return null;
          }
        }

        Entity entity = new Entity();
        entity.setTypes(conceptTypes);
        entity.setLanguage(targetLanguage);
        entity.setPt(pt);
        entity.setNpts(getNPts(rowNumber, row));
        entity.setDefinition(StringUtils.trimToNull(row.get(Columns.definition)));
        entity.setScopeNote(StringUtils.trimToNull(row.get(Columns.scopeNote)));
        entity.setExpirationNote(StringUtils.trimToNull(row.get(Columns.expirationNote)));
        entity.setRelevantUrl(StringUtils.trimToNull(row.get(Columns.relevantUrl)));
        entity.setLocation(location);

        return accept(entity)? entity : null;
      }
    };

    return transform(excel, sheetIndex, entityColumns, recordTransformer);
  }

  /**
   * Kept if any of preferred term, non-preferred terms, definition or scope note is present;
   * expiration note, web link and location alone are not enough.
   */
  private boolean accept(Entity entity) {
    return StringUtils.isNotBlank(entity.getPt())
      || (entity.getNpts() != null && entity.getNpts().length != 0)
      || StringUtils.isNotBlank(entity.getDefinition())
      || StringUtils.isNotBlank(entity.getScopeNote());
  }

  private Collection<Entity> getTranslations(File excel, int sheetIndex, final String language) {
    final String inputLanguage = StringUtils.lowerCase(language);
    RecordTransformator<Entity> recordTransformer = new RecordTransformator<Entity>() {
      @Override
      public Entity transform(int rowNumber, Map<String, String> row) {
        String conceptUri = StringUtils.trimToNull(row.get(Columns.conceptUri));
        if (!StringUtils.startsWith(conceptUri, "http://")) {
          log.warn("row {} - missing/illegal concept uri", rowNumber);
          return null;
        }

        String[] conceptTypes = getConceptTypes(rowNumber, row);
        if (conceptTypes.length == 0) {
          log.warn("row {} - missing/illegal concept type value", rowNumber);
          return null;
        }

        String targetLanguage = StringUtils.trimToNull(row.get(Columns.targetLanguage));
        // Same language rule as getEntities, except that the comparison ignores case directly and,
        // with no input language, the row's language is kept as written.
        if (inputLanguage != null) {
          if (ignoreTargetLanguage || targetLanguage == null ||  StringUtils.equalsIgnoreCase(targetLanguage, inputLanguage)) {
            targetLanguage = inputLanguage;
          }
          else {
            log.warn("row {} - missing/illegal target language", rowNumber);
            return null;
          }
        }
        else {
          if (targetLanguage == null || languageService.getSupportedLanguage(targetLanguage) == null) {
            log.warn("row {} - missing/illegal target language", rowNumber);
            return null;
          }
        }

        Entity entity = new Entity();
        entity.setConceptUri(conceptUri);
        entity.setTypes(conceptTypes);
        entity.setLanguage(targetLanguage);
        // Preferred and non-preferred terms go through the placeholder filter, so a cell holding
        // n/a yields no preferred term while the row itself is kept.
        entity.setPt(getPt(rowNumber, row));
        entity.setNpts(getNPts(rowNumber, row));
        entity.setDefinition(StringUtils.trimToNull(row.get(Columns.definition)));
        entity.setScopeNote(StringUtils.trimToNull(row.get(Columns.scopeNote)));

        return entity;
      }
    };

    return transform(excel, sheetIndex, entityColumns, recordTransformer);
  }

  /**
   * Example: a cell reading skillgroup maps to SkillGroup and returns the Skill and GroupConcept
   * type URIs. A blank or unknown cell returns an empty array, which both flows treat as a reason
   * to drop the row.
   */
  private String[] getConceptTypes(int rowNumber, Map<String, String> row) {
    ConceptType conceptType = ConceptType.templateValueOf(StringUtils.trimToNull(row.get(Columns.conceptType)));
    return conceptType != null? conceptType.accept(escoTypeVisitor, null) : new String[0];
  }

  /**
   * Stateless and shared by all instances. Each member or group kind yields its main type URI plus
   * a member or group marker, while awarding bodies get a single type.
   */
  private final static ConceptType.Visitor<Void, String[]> escoTypeVisitor = new ConceptType.Visitor<Void, String[]>() {
    @Override
    public String[] visitOccupation(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#Occupation", "http://data.europa.eu/esco/model#MemberConcept"};
    }

    @Override
    public String[] visitOccupationGroup(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#Occupation", "http://data.europa.eu/esco/model#GroupConcept"};
    }

    @Override
    public String[] visitSkill(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#Skill", "http://data.europa.eu/esco/model#MemberConcept"};
    }

    @Override
    public String[] visitSkillGroup(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#Skill", "http://data.europa.eu/esco/model#GroupConcept"};
    }

    @Override
    public String[] visitQualification(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#Qualification", "http://data.europa.eu/esco/model#MemberConcept"};
    }

    @Override
    public String[] visitQualificationGroup(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#Qualification", "http://data.europa.eu/esco/model#GroupConcept"};
    }

    @Override
    public String[] visitAwardingBody(Void context) {
      return new String[]{"http://data.europa.eu/esco/model#AwardingBody"};
    }
  };

  /**
   * Trimmed, with blank and placeholder texts turned into null.
   */
  private String getPt(int rowNumber, Map<String, String> row) {
    String value = StringUtils.trimToNull(row.get(Columns.pt));
    return value != null && accept(value)? value : null;
  }

  /**
   * Example: the cell " cook ; n/a;;chef " splits into cook, n/a and chef, since StringUtils.split
   * skips empty tokens; trimming and the filter then leave cook and chef. A blank cell gives an
   * empty array, never null.
   */
  private String[] getNPts(int rowNumber, Map<String, String> row) {
    String npt = StringUtils.trimToNull(row.get(Columns.npt));
    String[] strings = npt != null ? StringUtils.split(npt, nptSeparator) : new String[0];

    List<String> npts = new ArrayList<>(strings.length);
    for (String string : strings) {
      string = StringUtils.trimToNull(string);
      if (string != null && accept(string)) {
        npts.add(string);
      }
    }

    return npts.toArray(new String[npts.size()]);
  }

  /**
   * Lowercases first, so N/A and Not Required are filtered as well.
   */
  private boolean accept(String value) {
    return !filter.contains(StringUtils.lowerCase(value));
  }

  /**
   * Placeholder texts, in lower case, that count as no value.
   */
  private static final Set<String> filter = new HashSet<String>() {{
    add("not required");
    add("n/a");
  }};

  /**
   * Results keep the order in which processRows hands over rows, and null results are left out.
   */
  private <T> Collection<T> transform(File excel, int sheetIndex, final String[] columnNames, final RecordTransformator<T> recordTransformer) {
    ExcelProcessor excelProcessor = new ExcelProcessor();

    log.info("Processing file '{}'.", excel);

    final Collection<T> results = new ArrayList<>();
    HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excel), sheetIndex);
    excelProcessor.processRows(sheet, columnNames, new ExcelMapProcessor() {
      @Override
      public void process(int rowNumber, Map<String, String> row) {
        T result = recordTransformer.transform(rowNumber, row);
        if (result != null) {
          results.add(result);
        }
      }
    });

    return results;
  }

}
