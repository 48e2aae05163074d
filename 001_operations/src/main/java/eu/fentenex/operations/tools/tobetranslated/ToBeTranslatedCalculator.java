/*
 * Declares a public class with no fields or methods of its own.
 */
package eu.fentenex.operations.tools.tobetranslated;

public class ToBeTranslatedCalculator {

}
