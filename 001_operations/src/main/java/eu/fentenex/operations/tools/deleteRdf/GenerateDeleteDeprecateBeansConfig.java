/*
 * Builds the spreadsheet request generator from the Excel processor configuration and the path in
 * the "excel.file" system property; both tool configurations import it.
 */
package eu.fentenex.operations.tools.deleteRdf;

import eu.fentenex.operations.excel.ExcelProcessor;
import eu.fentenex.operations.excel.ExcelProcessorConfig;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(ExcelProcessorConfig.class)
public class GenerateDeleteDeprecateBeansConfig {

    @Value("#{systemProperties['excel.file']}")
    private String excelLocation;

    @Inject
    private ExcelProcessor excelProcessor;

    @Bean
    public GenerateDeleteDeprecateBeans generateDeleteDeprecateBeans() {
        return new GenerateDeleteDeprecateBeans(excelProcessor, excelLocation);
    }
}
