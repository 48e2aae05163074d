/*
 * Exposes the CSV output folder, read from the system property esco.csv.folder, as a qualified
 * String bean and registers one CsvWriterTemplate bean.
 */
package eu.fentenex.operations.csv;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CsvConfiguration {

    /**
     * Null when the property is not set; CsvWriterService rejects that at startup.
     */
    @Value("#{systemProperties['esco.csv.folder']}")
    private String csvFolder;

    @Bean
    @Qualifier("csvFolder")
    public String csvFolder() {
        return csvFolder;
    }

    @Bean
    public CsvWriterTemplate csvWriterTemplate() {
        return new CsvWriterTemplate();
    }
}
