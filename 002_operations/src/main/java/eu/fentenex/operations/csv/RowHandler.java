/*
 * Supplies the column order and renders one row's cell per column.
 */
package eu.fentenex.operations.csv;

import java.util.Map;

public interface RowHandler {

    Column[] getColumns();

    String handleRow(Column column, Map<String, Object> row);

}
