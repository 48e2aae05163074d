/*
 * Collects the label conversions read from one spreadsheet together with its language code and
 * file id, both fixed at construction. Conversions are appended in row order, and
 * getLabelConversions returns a read-only view that reflects later additions.
 */
package eu.fentenex.operations.tools.labelConverterToRdf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelConversionSheet {
    private final String isoCode;
    private final String fileId;
    private final List<LabelConversion> labelConversions = new ArrayList<LabelConversion>();

    public LabelConversionSheet(String isoCode, String fileId) {
        this.isoCode = isoCode;
        this.fileId = fileId;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getFileId() {
        return fileId;
    }

    public List<LabelConversion> getLabelConversions() {
        return Collections.unmodifiableList(labelConversions);
    }

    public void addLabelConversion(LabelConversion labelConversion) {
        this.labelConversions.add(labelConversion);
    }
}
