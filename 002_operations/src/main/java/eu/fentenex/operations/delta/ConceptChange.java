/*
 * Describes the label edits on one concept: renamed labels, plus language strings that were added
 * and removed.
 */
package eu.fentenex.operations.delta;

import java.util.Collection;

public interface ConceptChange extends ConceptReference {

    Collection<? extends LabelChange> getRenamed();

    Collection<? extends LanguageString> getNewOnes();

    Collection<? extends LanguageString> getDeletedOnes();
}
