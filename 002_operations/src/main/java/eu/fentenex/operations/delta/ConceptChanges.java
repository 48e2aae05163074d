/*
 * Groups the concept-level differences: concepts added, concepts removed, and deprecated concepts
 * each mapped to a collection of other concept references.
 */
package eu.fentenex.operations.delta;

import java.util.Collection;
import java.util.Map;

public interface ConceptChanges {

    Collection<? extends ConceptReference> getNewOnes();

    Collection<? extends ConceptReference> getDeletedOnes();

    Map<? extends ConceptReference, Collection<? extends ConceptReference>> getDeprecatedOnes();
}
