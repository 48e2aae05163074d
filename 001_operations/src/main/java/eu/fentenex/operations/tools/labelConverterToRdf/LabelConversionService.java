/*
 * Turns .xls label-conversion spreadsheets into LabelConversionSheet objects, one per file.
 * getLabelConversionSheets scans a folder and hands each .xls file to getLabelConversionSheet,
 * which derives a language code and file id from the file name, opens the workbook and reads the
 * sheet at the injected index row by row. Each row becomes a LabelConversion unless it is empty,
 * has a concept URL outside the expected prefix, or gives neither a new preferred label nor labels
 * to add. Files that cannot be opened are logged and left out; a missing sheet aborts with an
 * exception.
 */
package eu.fentenex.operations.tools.labelConverterToRdf;

import com.google.common.base.Strings;
import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.tools.labelConverterToRdf.LabelConverter2RdfConfiguration.LabelConverter2RdfColumn;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class LabelConversionService {
    private static final Logger log = LoggerFactory.getLogger(LabelConversionService.class);

    /**
     * Zero-based index of the sheet read from every workbook, supplied by a bean qualified as
     * sheetIndex.
     */
    @SuppressWarnings("SpringJavaAutowiringInspection")
    @Autowired(required = true)
    @Qualifier("sheetIndex")
    private Integer sheetIndex;

    /**
     * Loads all labelConverter {@link LabelConversion}s from the specified {@code folder}.
     *
     * @param folder A non-null value.
     * @return A list of all label conversions.
     */
    public Collection<LabelConversionSheet> getLabelConversionSheets(File folder) {
        final Collection<LabelConversionSheet> labelConversionSheets = new ArrayList<LabelConversionSheet>();

        // The folder must be an existing directory, since listFiles returns null otherwise; the
        // .xls suffix check below is case-sensitive.
        for (File file : folder.listFiles()) {
            if (file.isFile() && file.getName().endsWith(".xls")) {
                LabelConversionSheet labelConversionSheet = getLabelConversionSheet(file);
                if (labelConversionSheet != null) {
                    labelConversionSheets.add(labelConversionSheet); // add only non corrupted sheets
                }
            }
        }
        return labelConversionSheets;
    }

    /**
     * Loads the specified {@code file} labelConverter {@link LabelConversion}s.
     *
     * @param file A non-null value.
     * @return The label conversion sheet or {@code null} if failure.
     */
    public LabelConversionSheet getLabelConversionSheet(File file) {
        log.info("Start importing file '{}'", file.getName());
        // The first two letters of the name are the language code, so a file named EN_skills.xls
        // yields en.
        final String isoCode = getIsoCode(file.getName());
        log.info("Iso language code: '{}'.", isoCode);

        final HSSFWorkbook workbook = getWorkbook(file);
        if (workbook == null) { // as corrupted
            return null;
        }

        final LabelConversionSheet labelConversionSheet = new LabelConversionSheet(isoCode, getFileId(file
                .getName()));
        final HSSFSheet sheet = getSheet(file.getName(), workbook);
        // getLastRowNum is the zero-based index of the last row, so adding one gives the loop
        // bound; rows never created come back as null and are skipped.
        final int rows = sheet.getLastRowNum() + 1;
        for (int i = 0; i < rows; i++) {
            LabelConversion labelConversion = createLabelConversion(sheet.getRow(i), isoCode);
            if (labelConversion != null) {
                labelConversionSheet.addLabelConversion(labelConversion);
            }
        }
        return labelConversionSheet;
    }

    private static String getIsoCode(String filename) {
        return filename.lastIndexOf('\\') == -1 ?
                filename.substring(0, 2).toLowerCase() :
                filename.substring(filename.lastIndexOf('\\') + 1).substring(0, 2).toLowerCase();
    }

    private static String getFileId(String filename) {
        final String result = filename.lastIndexOf('\\') == -1 ?
                filename.toLowerCase() :
                filename.substring(filename.lastIndexOf('\\') + 1).toLowerCase();
        // Dots and spaces both become underscores, so EN skills.xls gives en_skills_xls.
        return StringUtils.replaceChars(result, ".", "_").replaceAll(" ", "_");
    }

    private static HSSFWorkbook getWorkbook(File file) {
        try {
            return new HSSFWorkbook(new FileInputStream(file));
        } catch (Exception e) {
            log.error("Failed to import {} as corrupted.", file.getName(), e);
            return null;
        }
    }

    /**
     * @return Non-null value.
     */
    private HSSFSheet getSheet(String filename, HSSFWorkbook workbook) {
        // An index beyond the workbook's sheet count becomes null here so the check below reports
        // it together with the file name.
        final HSSFSheet sheet = sheetIndex < workbook.getNumberOfSheets() ? workbook.getSheetAt(sheetIndex) : null;
        if (sheet == null) {
            throw new TenforceException("No sheet with index '{}' found in the import file '{}'.", sheetIndex,
                    filename);
        }
        return sheet;
    }

    /**
     * @param row     Nullable.
     * @param isoCode Non-null and non-empty.
     * @return Nullable.
     */
    private static LabelConversion createLabelConversion(HSSFRow row, String isoCode) {
        if (row == null) {
            return null;
        }
        final String conceptUrl = LabelConverter2RdfColumn.ConceptUrl.asString(row);
        // Rows whose first cell is not a concept URL with this prefix, a header row for instance,
        // are skipped.
        if (!StringUtils.startsWith(conceptUrl, "http://data.europa.eu/esco/")) {
            log.warn("skip label conversion row {}: illegal concept url {}", row.getRowNum(), conceptUrl);
            return null;
        }

        final String newPtLabel = LabelConverter2RdfColumn.PtLabel.asString(row);
        final List<String> addNptLabels = Arrays.asList(getNptLabels(LabelConverter2RdfColumn.AddNptLabel.asString
                (row)));
        // A row must add something: a non-blank new preferred label or at least one label to add;
        // a row that only removes labels is dropped.
        if (StringUtils.isBlank(newPtLabel) && addNptLabels.isEmpty()) {
            log.warn("skip label conversion row {}: no pt or npt specified", row.getRowNum());
            return null;
        }

        final LabelConversion labelConversion = new LabelConversion();
        labelConversion.setUrl(conceptUrl);
        labelConversion.setOldPtLabel(LabelConverter2RdfColumn.OldPtLabel.asString(row));
        labelConversion.setNewPtLabel(newPtLabel);
        labelConversion.setAddNptLabels(addNptLabels);
        labelConversion.setRemoveNptLabels(Arrays.asList(getNptLabels(LabelConverter2RdfColumn.RemoveNptLabel
                .asString(row))));
        labelConversion.setType(LabelConverter2RdfColumn.Type.asString(row));
        return labelConversion;
    }

    private static boolean isOfType(String realType, String type) {
        return realType != null && realType.toLowerCase().startsWith(type.toLowerCase());
    }

    /**
     * @return An array, possibly {@code length=0}.
     */
    private static String[] getNptLabels(String nptLabelString) {
        // Null or empty input yields an empty array, which callers wrap into an empty list.
        if (Strings.isNullOrEmpty(nptLabelString)) {
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }

        nptLabelString = getStringWithStrippedEnd(nptLabelString);
        // A value ending in a quote is read as a quoted list: for 'a', 'b', the trailing comma is
        // stripped, the text is split on quote-comma-space-quote into 'a and b', and the outer
        // quotes are removed, giving a and b; any other value is one label.
        if (!nptLabelString.endsWith("'")) {
            return new String[]{nptLabelString};
        }

        // A missing opening quote is added, so a', 'b' is parsed like 'a', 'b'.
        if (!nptLabelString.startsWith("'")) {
            nptLabelString = '\'' + nptLabelString;
        }

        final String[] splittedStrings = StringUtils.splitByWholeSeparator(nptLabelString, "', '");
        if (splittedStrings.length == 0) {
            return splittedStrings;
        }

        // These checks throw RuntimeException, which nothing in this class catches, so a malformed
        // list aborts the import.
        String string = splittedStrings[0];
        if (!string.startsWith("'")) {
            throw new RuntimeException("Invalid NPT \"" + string + "\".");
        }
        string = splittedStrings[splittedStrings.length - 1];
        if (!string.endsWith("'")) {
            throw new RuntimeException("Invalid NPT \"" + string + "\".");
        }

        splittedStrings[0] = splittedStrings[0].substring(1);
        string = splittedStrings[splittedStrings.length - 1];
        splittedStrings[splittedStrings.length - 1] = string.substring(0, string.length() - 1);

        for (int i = 0; i < splittedStrings.length; i++) {
            // Each piece is trimmed and then loses any trailing commas and spaces left inside the
            // quotes.
            splittedStrings[i] = getStringWithStrippedEnd(splittedStrings[i].trim());
        }

        return splittedStrings;
    }

    /**
     * @param string Non-null value.
     * @return The input String with trailing spaces and ',' removed.
     */
    private static String getStringWithStrippedEnd(String string) {
        // Removes characters one at a time from the end until neither a comma nor a space is last;
        // an all-comma string becomes empty.
        while (string.endsWith(",") || string.endsWith(" ")) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }
}
