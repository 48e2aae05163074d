/*
 * Callback receiving each non-blank row as a column-name to cell-text map.
 */
package eu.fentenex.operations.excel;

import java.util.Map;

public interface ExcelMapProcessor {

    void process(int rowCounter, Map<String, String> record);
}
