/*
 * Renders a Delta as XML by passing it, under the key delta, to a Velocity template found under a
 * configured root path, then writes the resolved text as UTF-8. The stream and File entry points
 * build the same one-entry data map. Both then share a private step that adds two string helper
 * classes before the template is resolved.
 */
package eu.fentenex.operations.delta;

import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.velocity.VelocityService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DeltaToXmlSerializer {
    /**
     * Appended to the root with no separator added, so a root of templates/ gives
     * templates/diffReport.vm.
     */
    private static final String templateDiffReport = "diffReport.vm";

    private final VelocityService velocityService;
    private final String xmlTemplatePath;

    public DeltaToXmlSerializer(VelocityService velocityService, String xmlTemplatePath) {
        TenforceException.when(velocityService == null || xmlTemplatePath == null);
        this.velocityService = velocityService;
        this.xmlTemplatePath = xmlTemplatePath;
    }

    /**
     * The caller's stream is written to but never closed here, so the caller still owns it.
     */
    public void generateReport(OutputStream out, Delta diff) {
        HashMap<String, Object> data = new HashMap<String, Object>(3);
        data.put("delta", diff);
        generateXml(out, xmlTemplatePath + templateDiffReport, data);
    }

    /**
     * Any existing contents of the file are replaced rather than appended to.
     */
    public void generateReport(File out, Delta diff) {
        HashMap<String, Object> data = new HashMap<String, Object>(3);
        data.put("delta", diff);
        generateXml(out, xmlTemplatePath + templateDiffReport, data);
    }

    private void generateXml(OutputStream out, String template, HashMap<String, Object> data) {
        // Copies the map so that the helper entries added below never show up in the caller's map.
        data = new HashMap<>(data);
        data.put("escape", StringEscapeUtils.class);
        data.put("strings", StringUtils.class);

        try {
            // The whole report is resolved to one string before writing; an IOException is
            // rethrown wrapped in an unchecked exception.
            IOUtils.write(velocityService.resolve(template, data), out, "UTF-8");
        } catch (IOException e) {
            throw new TenforceException(e);
        }
    }

    private void generateXml(File out, String template, HashMap<String, Object> data) {
        data = new HashMap<>(data);
        data.put("escape", StringEscapeUtils.class);
        data.put("strings", StringUtils.class);

        try {
            FileUtils.writeStringToFile(out, velocityService.resolve(template, data), "UTF-8", false);
        } catch (IOException e) {
            throw new TenforceException(e);
        }
    }

}
