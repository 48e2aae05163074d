/*
 * Holds a text value paired with its language code.
 */
package eu.fentenex.operations.delta;

public interface LanguageString {

    String getLanguage();

    String getString();
}
