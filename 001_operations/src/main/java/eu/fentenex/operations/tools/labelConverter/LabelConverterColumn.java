/*
 * Contract for a named, positioned spreadsheet column that reads, tests or renders its cell in a
 * given HSSF row.
 */
package eu.fentenex.operations.tools.labelConverter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

public interface LabelConverterColumn {

	public String getName();

	public int getPosition();

	public HSSFCell getCell(HSSFRow row);

	public String asString(HSSFRow row);

	public boolean exists(HSSFRow row);
}
