/*
 * Static helpers for CSV output: creating printers for a path, turning a cell object into a string
 * through its Column, and converting HTML-like text to plain text with an XSL stylesheet.
 * getPlainTextValue combines getValue with toText when the column asks for it. Each thread keeps
 * its own XSL Transformer, created on first use.
 */
package eu.fentenex.operations.csv;

import com.Ostermiller.util.ExcelCSVPrinter;
import com.tenforce.core.spring.ResourceHelper;
import com.tenforce.core.xml.TransformerHelper;
import com.tenforce.exception.TenforceException;
import com.tenforce.helper.StringHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.Assert;

public abstract class CsvWriterUtils {

    private static final Logger log = LoggerFactory.getLogger(CsvWriterUtils.class);

    /**
     * Prefix that declares several HTML named entities, so values that use them still parse as XML
     * in toText.
     */
    private static final String dtd = "<!DOCTYPE div [ "
            + "<!ENTITY nbsp \"&#0160;\"> <!ENTITY lsquo \"&#8216;\"> <!ENTITY rsquo \"&#8217;\"> <!ENTITY ldquo \"&#8220;\"> <!ENTITY rdquo \"&#8221;\">"
            + " <!ENTITY rdquo \"&#8221;\">" + " <!ENTITY ndash \"&#8211;\"> <!ENTITY Eacute \"&#0201;\"> <!ENTITY eacute \"&#0233;\">" + " ]> \n";

    public static ExcelCSVPrinter newPrinter(String filePath) {
        return newPrinter(filePath, ';');
    }

    public static ExcelCSVPrinter newPrinter(String filePath, char delimiter) {
        // A null or empty path is rejected by Spring's Assert before any file is touched.
        Assert.hasLength(filePath);
        filePath = checkExtension(filePath);
        File file = new File(filePath);
        try {
            ExcelCSVPrinter printer = new ExcelCSVPrinter(new OutputStreamWriter(new FileOutputStream(file)));
            printer.changeDelimiter(delimiter);
            return printer;
        } catch (FileNotFoundException e) {
            log.error("Could not create csv file. Make sure file is NOT open!", e);
            // Unlike CsvWriterTemplate.newPrinter, failure returns null here, so callers must
            // check the result.
            return null;
        }
    }

    public static String getPlainTextValue(Column column, Object object) {
        String value = getValue(column, object);
        // Example: with transform true, the value "a\nb" goes through toText; a blank value, or
        // any value of a column with transform false, is returned unchanged.
        return StringUtils.isNotBlank(value) && column.transform() ? CsvWriterUtils.toText(value) : value;
    }

    public static String getValue(Column column, Object object) {
        if (object == null) {
            return "";
        }

        ColumnTransformer columnTransformer = column.getColumnTransformer();
        // A transformer replaces the column Type completely.
        return (columnTransformer != null) ? columnTransformer.transform(column, object) : column.getType().getValue(object);
    }

    /**
     * "\r\n" is replaced before "\n", so "a\r\nb" becomes "a<br/>b" rather than keeping a stray
     * carriage return. The wrapped value is then parsed as XML, so an unescaped '<' or '&' makes
     * the transform fail; the failure is logged and rethrown.
     */
    public static String toText(String value) {
        // Replace CRLF by line-break
        value = value.replace("\r\n", "<br/>").replace("\n", "<br/>");

        // Transform result as text and not as html.
        Transformer transformer = threadLocalTransformer.get();
        // The same Transformer serves later calls on this thread, so reset clears parameters and
        // settings left by an earlier call.
        transformer.reset();

        // Add dtd declaration in case of special entities.
        value = new StringBuilder(dtd).append("<div>").append(value).append("</div>").toString();

        try {
            // The StreamResult wraps a StringWriter, so its text is the transformation output.
            return ((StreamResult) TransformerHelper.transform(transformer,
                    new StreamSource(new StringReader(value)),
                    new StreamResult(new StringWriter())))
                    .getWriter().toString();
        } catch (Exception e) {
            log.error(StringHelper.format("Exception when transforming value to text: value: {}", value), e);
            throw e;
        }
    }

    private static String checkExtension(String name) {
        // Example: "data" becomes "data.csv", "out.CSV" is kept because the comparison ignores
        // case, and "report.txt" becomes "report.txt.csv".
        if (name.length() <= 4) {
            name += ".csv";
        } else {
            if (!name.substring(name.length() - 4, name.length()).toUpperCase().equals(".CSV")) {
                name += ".csv";
            }
        }
        return name;
    }

    /**
     * A Transformer must not be used by several threads at once, so each thread compiles its own
     * from the stylesheet on first access.
     */
    private static final ThreadLocal<Transformer> threadLocalTransformer = new ThreadLocal<Transformer>() {

        @Override
        protected Transformer initialValue() {
            InputStream inputStream = null;
            try {
                inputStream = ResourceHelper.getInputStream(new ClassPathResource("eu/fentenex/operations/xsl/note-2-text.xsl"));
                return TransformerFactory.newInstance().newTransformer(new StreamSource(inputStream));
            } catch (TransformerConfigurationException e) {
                throw new TenforceException(e);
            } finally {
                // The stream is closed once the Transformer is built; a configuration failure
                // surfaces as a TenforceException.
                IOUtils.closeQuietly(inputStream);
            }
        }

    };

}
