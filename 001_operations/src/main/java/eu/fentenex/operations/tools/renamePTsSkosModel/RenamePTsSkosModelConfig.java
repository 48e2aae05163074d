/*
 * Spring wiring for the rename tool. It binds four system properties to fields, imports
 * LabelConverter2RdfConfiguration and builds the LabelConversionService and RenamePTsSkosModel
 * beans.
 */
package eu.fentenex.operations.tools.renamePTsSkosModel;

import eu.fentenex.operations.tools.labelConverterToRdf.LabelConversionService;
import eu.fentenex.operations.tools.labelConverterToRdf.LabelConverter2RdfConfiguration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(LabelConverter2RdfConfiguration.class)
public class RenamePTsSkosModelConfig {
	@Value("#{systemProperties['ptExcelFile']}")
	private String	ptExcelFile;
	@Value("#{systemProperties['ptLanguageCode']}")
	private String	ptLanguageCode;
	@Value("#{systemProperties['model.inputFile']}")
	private String	modelInputFile;
	@Value("#{systemProperties['model.outputFile']}")
	private String	modelOutputFile;

	public RenamePTsSkosModelConfig() {
		super();
	}

	@Bean
	public LabelConversionService labelConversionService() {
		return new LabelConversionService();
	}

	@Bean
	public RenamePTsSkosModel renamePTsSkosModel() {
		// Inside a @Configuration class, this call returns the container's labelConversionService
		// bean rather than a new instance. Unset properties arrive as null and are rejected by the
		// RenamePTsSkosModel constructor.
		return new RenamePTsSkosModel(labelConversionService(), ptExcelFile, ptLanguageCode, modelInputFile,
				modelOutputFile);
	}
}
