package eu.fentenex.operations.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Writes an .xls file: one table of text cells per sheet, {@code null} leaves a cell out. */
public final class Xls {

	private Xls() {
	}

	public static void write(String path, String[][]... sheets) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		for (String[][] rows : sheets) {
			HSSFSheet sheet = workbook.createSheet();
			for (int r = 0; r < rows.length; r++) {
				HSSFRow row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					if (rows[r][c] != null) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}
}
