/*
 * Turns one .xls file, or every .xls file directly inside a directory, into an ordered list of
 * delete and deprecate request objects, taken from the first sheet of each file. Rows are mapped
 * to named columns by position through the Excel processor, filtered by type and then dispatched
 * on their action text. An unexpected action or a missing URI aborts the whole call.
 */
package eu.fentenex.operations.tools.deleteRdf;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public class GenerateDeleteDeprecateBeans implements Callable<List<Object>> {

    private static final Logger log = LoggerFactory.getLogger(GenerateDeleteDeprecateBeans.class);

    private final ExcelProcessor excelProcessor;
    private final String excelLocation;

    public GenerateDeleteDeprecateBeans(@Nonnull ExcelProcessor excelProcessor, @Nonnull String excelLocation) {
        this.excelProcessor = excelProcessor;
        this.excelLocation = excelLocation;
    }

    @Override
    public List<Object> call() {

        File excelFile = new File(excelLocation);
        // A missing path fails fast; a path that exists but is neither a file nor a directory
        // yields an empty list.
        Preconditions.checkState(excelFile.exists(), "File '%s' does not exist.", excelLocation);

        List<Object> result = new ArrayList<>();

        if (excelFile.isFile()) {
            result.addAll(processFile(excelFile));
        } else if (excelFile.isDirectory()) {
            // Only regular files ending in ".xls" are read, so "a.xlsx" is skipped; subdirectories
            // are not descended, and the order is that of listFiles, which is not guaranteed to be
            // sorted.
            File[] files = excelFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isFile() && file.getName().endsWith(".xls");
                }
            });

            for (File file : files) {
                result.addAll(processFile(file));
            }
        }

        return result;
    }

    private Collection<Object> processFile(File file) {
        log.info("Processing file '{}'.", file);
        final Collection<Object> result = new ArrayList<>();

        // Only the first sheet, index 0, is read.
        HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(file), 0);
        // Names are bound by column position: columns one to three are type, conceptName and
        // conceptUri, columns four to nine get null names, and columns ten and eleven are action
        // and deprecateIntoUri.
        excelProcessor.processRows(sheet, new String[] { "type", "conceptName", "conceptUri", null, null, null, null, null, null, "action", "deprecateIntoUri" },
                new ExcelMapProcessor() {

                    @Override
                    public void process(int rowNumber, Map<String, String> row) {
                        // Keeps rows whose type starts with "occ" or "sc", ignoring case:
                        // "Occupation" and "SC group" pass, while "Skill" is logged and ignored.
                        if (!row.get("type").toLowerCase().startsWith("occ") && !row.get("type").toLowerCase().startsWith("sc")) {
                            log.info("Ignoring row: {}.", row);
                            return;
                        }

                        // The action must equal one of the two phrases, ignoring case, so "To Be
                        // Deleted" matches but the same text with surrounding spaces reaches the
                        // exception.
                        if (row.get("action").equalsIgnoreCase("to be deleted")) {
                            String conceptUri = row.get("conceptUri");
                            Preconditions.checkState(!Strings.isNullOrEmpty(conceptUri));
                            result.add(new DeleteRdfBean(conceptUri));
                        } else if (row.get("action").equalsIgnoreCase("deprecated")) {
                            String conceptUri = row.get("conceptUri");
                            Preconditions.checkState(!Strings.isNullOrEmpty(conceptUri));
                            String deprecateUriInto = row.get("deprecateIntoUri");
                            Preconditions.checkState(!Strings.isNullOrEmpty(deprecateUriInto));
                            result.add(new DeprecateRdfBean(conceptUri, deprecateUriInto));
                        } else {
                            // Any other action text stops the whole call, and rows already
                            // collected are discarded with it.
                            throw new RuntimeException("Unexpected action '" + row.get("action") + " for row: " + row);
                        }
                    }
                });

        return result;
    }
}
