/*
 * Declares an empty public class that has no fields or methods.
 */
package eu.fentenex.operations.template;

public class RelationShip {

}
