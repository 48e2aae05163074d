/*
 * Holds one label's text before and after a change, in one language.
 */
package eu.fentenex.operations.delta;

public interface LabelChange {

    String getLanguage();

    String getFrom();

    String getTo();
}
