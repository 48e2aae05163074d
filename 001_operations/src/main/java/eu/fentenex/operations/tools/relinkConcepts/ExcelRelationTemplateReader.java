package eu.fentenex.operations.tools.relinkConcepts;

import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public class ExcelRelationTemplateReader {
    private static final Logger log = LoggerFactory.getLogger(ExcelRelationTemplateReader.class);

    private int sheetIndex;
    private int from;
    private int to;
    private int note = -1;

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public List<ConceptLink> getRelationsFromExcel(File excel) {
        // from and to must be non-negative and differ from each other and from note; a note of -1
        // passes because from and to cannot be negative.
        TenforceException.when(from == to || from == note || to == note || from < 0 || to < 0 || sheetIndex < 0);
        // The array has to reach the highest configured index; e.g. from=0, to=2, note=-1 gives 3
        // names: fromConcept, null, toConcept, leaving column 1 unnamed.
        int numberOfColumns = Math.max(Math.max(from, to), note) + 1;
        String[] columnNames = new String[numberOfColumns];
        for (int index = 0; index < numberOfColumns; index++) {
            columnNames[index] = index == from ? "fromConcept" : (index == to ? "toConcept" : index == note ? "note"
                    : null);
        }
        return new ArrayList<ConceptLink>(getConceptLinks(excel, sheetIndex, columnNames));
    }

    private Collection<ConceptLink> getConceptLinks(File excel, int sheetIndex, String[] columnNames) {
        ExcelProcessor excelProcessor = new ExcelProcessor();
        log.info("Processing file '{}'.", excel);
        final Collection<ConceptLink> result = new ArrayList<ConceptLink>();
        HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excel), sheetIndex);
        excelProcessor.processRows(sheet, columnNames, new ExcelMapProcessor() {

            @Override
            public void process(int rowNumber, Map<String, String> row) {
                String fromUri = StringUtils.trimToNull(row.get("fromConcept"));
                String toUri = StringUtils.trimToNull(row.get("toConcept"));
                String note = StringUtils.trimToNull(row.get("note"));
                if (fromUri == null || !StringUtils.startsWith(fromUri, "http://")) {
                    return;
                }
                if (toUri == null || !StringUtils.startsWith(toUri, "http://")) {
                    return;
                }
                result.add(new ConceptLink(fromUri, toUri, note));
            }
        });
        return result;
    }
}
