/*
 * Holds the values of one spreadsheet row after TemplateReadService has checked and cleaned them.
 * The kept entities are collected and handed to the RDF template as the entities parameter.
 */
package eu.fentenex.operations.template;

import org.apache.commons.lang3.StringEscapeUtils;

public class Entity {

  /**
   * Type URIs for the concept: two for most kinds and one for an awarding body.
   */
  private String[] types;

  private String conceptUri;

  private String language;

  private String pt;

  /**
   * Non-preferred terms; TemplateReadService stores an empty array rather than null when none are
   * given.
   */
  private String[] npts;

  private String definition;

  private String scopeNote;

  private String expirationNote;

  private String relevantUrl;

  private String location;

  private String countryCode;

  public String[] getTypes() {
    return types;
  }

  public void setTypes(String[] types) {
    this.types = types;
  }

  public String getConceptUri() {
    return conceptUri;
  }

  public void setConceptUri(String conceptUri) {
    this.conceptUri = conceptUri;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * Escapes XML special characters on every read, so a value set as A & B comes back as A &amp; B;
   * a null value stays null.
   */
  public String getPt() {
    return StringEscapeUtils.escapeXml(pt);
  }

  public void setPt(String pt) {
    this.pt = pt;
  }

  public String[] getNpts() {
    return npts;
  }

  public void setNpts(String[] npts) {
    this.npts = npts;
  }

  public String getDefinition() {
    return definition;
  }

  public void setDefinition(String definition) {
    this.definition = definition;
  }

  public String getScopeNote() {
    return scopeNote;
  }

  public void setScopeNote(String scopeNote) {
    this.scopeNote = scopeNote;
  }

  public String getExpirationNote() {
    return expirationNote;
  }

  public void setExpirationNote(String expirationNote) {
    this.expirationNote = expirationNote;
  }

  public String getRelevantUrl() {
    return relevantUrl;
  }

  public void setRelevantUrl(String relevantUrl) {
    this.relevantUrl = relevantUrl;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

}
