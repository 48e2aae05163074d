/*
 * Callback receiving each non-blank sheet row with its zero-based index.
 */
package eu.fentenex.operations.excel;

import org.apache.poi.hssf.usermodel.HSSFRow;

public interface ExcelRowProcessor {

    void process(int rowCounter, HSSFRow row);
}
