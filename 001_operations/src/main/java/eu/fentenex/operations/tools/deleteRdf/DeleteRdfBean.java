/*
 * Carries the concept URI of one spreadsheet row whose action asks for deletion.
 */
package eu.fentenex.operations.tools.deleteRdf;

public class DeleteRdfBean {

    private final String conceptUri;

    public DeleteRdfBean(String conceptUri) {
        this.conceptUri = conceptUri;
    }

    public String getConceptUri() {
        return conceptUri;
    }

}
