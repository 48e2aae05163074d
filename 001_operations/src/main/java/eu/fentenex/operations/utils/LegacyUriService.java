/*
 * Loads a two-way mapping between concept URIs and legacy URIs from a classpath spreadsheet when
 * the service is constructed. getUri resolves a legacy URI to its concept URI, and getLegacyUri
 * goes the other way. The public form of a legacy URI and its internal itm:n#_ form are treated as
 * one URI: lookups retry with the prefix swapped, and output is rewritten to the public form.
 */
package eu.fentenex.operations.utils;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class LegacyUriService {
	
	private static final Logger log = LoggerFactory.getLogger(LegacyUriService.class);

	/**
	 * Shared by getUri and getPublicLegacyUri, which swap it with the public concept prefix.
	 */
	private static final String itmPrefix = "itm:n#_";
	
	private final String classPath = "eu/fentenex/operations/utils/legacyUris.xls";

	private final Map<String, String> mappedConceptUris = new HashMap<>();
	
	private final Map<String, String> mappedLegacyUris = new HashMap<>();
	
	public LegacyUriService() {
		init();
	}
	
	private void init() {
		log.debug("initializing LegacyUriService...");
		ExcelProcessor excelProcessor = new ExcelProcessor();
		final HSSFSheet sheet = excelProcessor.getSheet(new ClassPathResource(classPath), 0);
		excelProcessor.processRows(sheet, new String[] {"conceptUri","legacyUri"}, new ExcelMapProcessor() {
			
			@Override
			public void process(int rowNumber, Map<String, String> row) {
				
				String conceptUri = StringUtils.trimToNull(row.get("conceptUri"));
				String legacyUri = StringUtils.trimToNull(row.get("legacyUri"));

				// Only the concept URI is checked, so a row with a blank legacy cell stores a null
				// legacy URI and adds a null key to the reverse map.
				if (conceptUri == null || !StringUtils.startsWith(conceptUri, "http://")) {
					return;
				}
				
				// Each map lets later rows overwrite earlier ones on its own key, so with repeated
				// URIs the two directions can disagree.
				mappedConceptUris.put(conceptUri, legacyUri);
				mappedLegacyUris.put(legacyUri, conceptUri);
			}
		});
		log.debug("LegacyUriService initialized [{} uri mappings loaded]", mappedConceptUris.size());
	}

	/**
	 * get the concept uri mapped to the given legacy uri
	 * (public http://data.europa.eu/esco/Concept/ uris are also looked up in their itm:n#_ form)
	 */
	public String getUri(String legacyUri) {
		String conceptUri = mappedLegacyUris.get(legacyUri);
		if (conceptUri == null && StringUtils.startsWith(legacyUri, "http://data.europa.eu/esco/Concept/")) {
			conceptUri = mappedLegacyUris.get(StringUtils.replaceOnce(legacyUri, "http://data.europa.eu/esco/Concept/", itmPrefix));
		}
		return conceptUri;
	}
	
	/**
	 * get the legacy uri mapped to the given concept uri
	 */
	public String getLegacyUri(String conceptUri) {
		return mappedConceptUris.get(conceptUri);
	}

	/**
	 * get the public legacy uri (itm:n#... uris are shown as http://data.europa.eu/esco/Concept/)
	 */
	public String getPublicLegacyUri(String conceptUri) {
		
		String legacyUri = getLegacyUri(conceptUri);
		// An unmapped concept gives null, and startsWith is false for null, so null is returned.
		if (StringUtils.startsWith(legacyUri, itmPrefix)) {
			return StringUtils.replaceOnce(legacyUri, itmPrefix, "http://data.europa.eu/esco/Concept/");
		}
		return legacyUri;
	}
}
