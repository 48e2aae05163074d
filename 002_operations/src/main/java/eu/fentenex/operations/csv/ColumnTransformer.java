/*
 * Custom conversion of a raw cell value; when set, it replaces the column's Type.
 */
package eu.fentenex.operations.csv;

public interface ColumnTransformer {

	String transform(Column column, Object object);

}
