/*
 * Describes a difference from one CS and version to another, together with its label changes and
 * concept changes.
 */
package eu.fentenex.operations.delta;

import java.util.Collection;

public interface Delta {

    String getFromCS();

    String getFromVersion();

    String getToCS();

    String getToVersion();

    Collection<ConceptChange> getLabelChanges();

    ConceptChanges getConceptChanges();
}
