/*
 * Bundles headers, rows and a row handler for the two-argument fillExcel overload.
 */
package eu.fentenex.operations.csv;

import java.util.Map;

public interface Csv {

    public String[] getHeaders();
    
    public RowHandler getRowHandler();
    
    public Iterable<Map<String, Object>> getRows();
}
