/*
 * Reads pairs of occupation URI and ISCO-88 code text from the first sheet of an .xls workbook and
 * keeps each pair as an immutable value. ExcelProcessor hands each row to a callback as a map
 * keyed by the column names occupation and isco88Codes. The callback cleans both cells and keeps
 * only rows where both are usable.
 */
package eu.fentenex.operations.tools.occupationIsco88CodeRdf;

import com.google.common.base.Strings;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public class Isco88CodeLabel {

	private static final Logger log = LoggerFactory.getLogger(Isco88CodeLabel.class);

	private final String occupation;
	private final String isco88CodeLabel;

	public static Collection<Isco88CodeLabel> getIsco88CodeLabelsFromExcel(final File excel) {
		final int sheetIndex = 0; // Read the first sheet
		final String[] columnNames = { "occupation", "isco88Codes" };
		return getIsco88CodeLabels(excel, sheetIndex, columnNames);
	}

	private static Collection<Isco88CodeLabel> getIsco88CodeLabels(final File excel, final int sheetIndex, final String[] columnNames) {

		final ExcelProcessor excelProcessor = new ExcelProcessor();

		log.info("Processing file '{}'.", excel);

		final Collection<Isco88CodeLabel> result = new ArrayList<>();

		// HSSFSheet is the POI type for the binary .xls format.
		final HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excel), sheetIndex);
		excelProcessor.processRows(sheet, columnNames, new ExcelMapProcessor() {
			@Override
			public void process(final int rowNumber, final Map<String, String> row) {
				// trimToNull turns an empty or whitespace-only cell into null, and the strip and
				// replace calls below pass null through unchanged.
				String occupationUri = StringUtils.trimToNull(row.get("occupation"));
				String isco88CodeString = StringUtils.trimToNull(row.get("isco88Codes"));
				// Removes any run of single or double quotes at either end, then turns semicolons
				// into commas; for example '1234;5678' becomes 1234,5678.
				isco88CodeString = StringUtils.stripStart(isco88CodeString, "'\"");
				isco88CodeString = StringUtils.stripEnd(isco88CodeString, "'\"");
				isco88CodeString = StringUtils.replaceChars(isco88CodeString, ';', ',');
				if (Strings.isNullOrEmpty(occupationUri) || !StringUtils.startsWith(occupationUri, "http://")) {
					return;
				}
				// A code cell that is empty after stripping, such as one holding only quotes, is
				// skipped.
				if (Strings.isNullOrEmpty(isco88CodeString)) {
					return;
				}
				result.add(new Isco88CodeLabel(occupationUri, isco88CodeString));
			}
		});

		return result;
	}

	public Isco88CodeLabel(final String occupation, final String isco88String) {
		super();
		this.occupation = occupation;
		this.isco88CodeLabel = isco88String;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getIsco88CodeLabel() {
		return isco88CodeLabel;
	}

}
