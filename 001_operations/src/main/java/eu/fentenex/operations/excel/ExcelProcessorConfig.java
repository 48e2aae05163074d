/*
 * Registers one ExcelProcessor as a Spring bean for injection elsewhere.
 */
package eu.fentenex.operations.excel;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExcelProcessorConfig {

    @Bean
    public ExcelProcessor excelProcessor() {
        return new ExcelProcessor();
    }
}
