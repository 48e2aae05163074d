/*
 * Callback contract for writing a relation statement into a model, with a note, or removing it.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Statement;

public interface RelinkModelOperationCallback {

    public void addRelation(Model model, Statement statement, String note);

    public void deleteRelation(Model model, Statement statement);
}
