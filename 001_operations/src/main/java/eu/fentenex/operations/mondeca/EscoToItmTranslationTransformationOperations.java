/*
 * Holds a class with only an empty constructor and no operations.
 */
package eu.fentenex.operations.mondeca;

public class EscoToItmTranslationTransformationOperations {

  public EscoToItmTranslationTransformationOperations() {
  }

}
