/*
 * Extracts the neighbourhood of one resource from a Jena model into a new in-memory model, only
 * reading from the source model.
 */
package eu.fentenex.operations.entity;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityModelService {

  private static final Logger log = LoggerFactory.getLogger(EntityModelService.class);

  // Collects all statements with the resource as subject or as object
  public Model getModel(Model model, Resource resource) {
    Model result = ModelFactory.createDefaultModel();
    // The RDFNode cast picks the object-typed overload; a null subject, predicate or object
    // matches anything.
    result.add(model.listStatements(resource, null, (RDFNode) null));
    result.add(model.listStatements(null, null, resource));
    if (result.isEmpty()) {
      log.warn("Resource {} not found. Empty model returned!", resource);
    }
    return result;
  }
}
