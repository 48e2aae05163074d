/*
 * Carries one deprecation request: the concept to retire and the concept that receives its moved
 * statements. The generator checks that both values are non-empty.
 */
package eu.fentenex.operations.tools.deleteRdf;

public class DeprecateRdfBean {

    private final String conceptUri;
    private final String deprecateIntoUri;

    public DeprecateRdfBean(String conceptUri, String deprecateIntoUri) {
        this.conceptUri = conceptUri;
        this.deprecateIntoUri = deprecateIntoUri;
    }

    public String getConceptUri() {
        return conceptUri;
    }

    public String getDeprecateIntoUri() {
        return deprecateIntoUri;
    }

}
