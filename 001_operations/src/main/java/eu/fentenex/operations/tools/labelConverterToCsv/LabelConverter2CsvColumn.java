/*
 * Binds each column an .xls label sheet uses to a fixed zero-based cell index; asString reads that
 * cell as trimmed text, returning null when the row has no cell there, as exists reports.
 */
package eu.fentenex.operations.tools.labelConverterToCsv;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

public enum LabelConverter2CsvColumn {
    ConceptUrl(0),
    PtLabel(3),
    AddNptLabel(4),
    RemoveNptLabel(5),
    Type(7);

    private final int position;

    private LabelConverter2CsvColumn(int position) {
        this.position = position;
    }

    public HSSFCell getCell(HSSFRow row) {
        return row.getCell(position);
    }

    public String asString(HSSFRow row) {
        final HSSFCell cell = getCell(row);
        return cell == null ? null : cell.toString().trim();
    }

    public boolean exists(HSSFRow row) {
        return getCell(row) != null;
    }
}
