/*
 * Reads binary .xls workbooks with Apache POI and feeds their rows to callbacks. A workbook is
 * opened from a resource's stream, a sheet is picked by index or name, and processRows walks it,
 * handing each present row either raw to an ExcelRowProcessor or as a name-to-text map to an
 * ExcelMapProcessor. Failed opens and missing sheets end in a RuntimeException, never a null.
 */
package eu.fentenex.operations.excel;

import com.google.common.base.Throwables;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.InputStreamSource;

public class ExcelProcessor {

    private static final Logger log = LoggerFactory.getLogger(ExcelProcessor.class);

    @Nonnull
    public HSSFWorkbook getExcel(@Nonnull InputStreamSource resource) {
        try {
            // Each call reads a fresh stream, so both getSheet variants parse the whole workbook
            // again.
            return new HSSFWorkbook(resource.getInputStream());
        } catch (Exception e) {
            throw new RuntimeException("Failed to open '" + resource + "'. Excel might be corrupt or already opened.", e);
        }
    }

    @Nonnull
    public HSSFSheet getSheet(@Nonnull InputStreamSource resource, int sheetIndex) {
        HSSFWorkbook workbook = getExcel(resource);
        // Indexes are zero-based; an index at or above the sheet count is reported below instead
        // of reaching POI.
        HSSFSheet sheet = sheetIndex < workbook.getNumberOfSheets() ? workbook.getSheetAt(sheetIndex) : null;
        if (sheet == null) {
            throw new RuntimeException("No sheet at index '" + sheetIndex + "' in the import file '" + resource + "'.");
        }
        return sheet;
    }

    @Nonnull
    public HSSFSheet getSheet(@Nonnull InputStreamSource resource, @Nonnull String sheetName) {
        HSSFSheet sheet = getExcel(resource).getSheet(sheetName);
        if (sheet == null) {
            throw new RuntimeException("No sheet named '" + sheetName + "' in the import file '" + resource + "'.");
        }
        return sheet;
    }

    public void processRows(@Nonnull HSSFSheet sheet, @Nonnull ExcelRowProcessor excelRowProcessor) {
        // getLastRowNum is zero-based and inclusive, hence <=; unwritten rows come back null and
        // are skipped, and indexes keep sheet positions, e.g. rows 0 and 2 give calls for 0 and 2.
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            if (sheet.getRow(i) == null) {
                continue; // a blank row
            }
            excelRowProcessor.process(i, sheet.getRow(i));
        }
    }

    public void processRows(@Nonnull HSSFSheet sheet, @Nonnull final String[] columnNames, @Nonnull ExcelMapProcessor excelMapProcessor) {
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            if (sheet.getRow(i) == null) {
                continue; // a blank row
            }
            excelMapProcessor.process(i, convertRowToMap(sheet.getRow(i), columnNames));
        }
    }

    private Map<String, String> convertRowToMap(@Nonnull HSSFRow row, @Nonnull String... columnNames) {
        final Map<String, String> result = new HashMap<>();

        // Names map to cells by position; a null name skips that column, a missing cell yields a
        // null value, and a repeated name keeps the later column's text.
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            if (columnName != null) {
                HSSFCell cell = row.getCell(i);
                try {
                    result.put(columnName, cell == null ? null : stringValueOF(cell));
                } catch (Exception e) {
                    log.error("failed to process row {} - column {}", row.getRowNum(), i);
                    throw Throwables.propagate(e);
                }
            }
        }
        return result;
    }

    private String stringValueOF(HSSFCell cell) {
        if (HSSFCell.CELL_TYPE_NUMERIC == cell.getCellType()) {
            // The int cast truncates: 12.0 gives "12" and 3.7 gives "3"; every other cell type is
            // read as a string.
            return String.valueOf((int) cell.getNumericCellValue()).trim();
        }
        return cell.getStringCellValue().trim();
    }
}
