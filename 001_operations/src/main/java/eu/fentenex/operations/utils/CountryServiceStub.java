/*
 * Loads a fixed table of country URIs and codes from a spreadsheet on the classpath when the
 * object is built, then serves lookups by code and an ordered list of all countries. The first
 * sheet's rows become a URI-to-code map. That map is then inverted into code-keyed beans, and
 * those beans are sorted into the list that getCountries returns.
 */
package eu.fentenex.operations.utils;

import com.tenforce.core.util.SortUtils;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;
import eu.fentenex.utils.Country;
import eu.fentenex.utils.CountryService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

public class CountryServiceStub implements CountryService {

	private static final Logger log = LoggerFactory.getLogger(CountryServiceStub.class);

	private static final String classPath = "eu/fentenex/operations/utils/countries.xls";
	
	/**
	 * Keyed by URI, so a later row with the same URI replaces the code from an earlier row.
	 */
	public final Map<String, String> countryMap = new HashMap<>();
	
	private final Map<String, Country> countryPerCode = new HashMap<>();

	private final List<Country> countries = new ArrayList<>();
	
	public CountryServiceStub() {
		init();
	}
	
	private void init() {
		log.debug("initializing CountryService...");
		ExcelProcessor excelProcessor = new ExcelProcessor();
		final HSSFSheet sheet = excelProcessor.getSheet(new ClassPathResource(classPath), 0);
		excelProcessor.processRows(sheet, new String[] {"countryUri","countryCode"}, new ExcelMapProcessor() {
			
			@Override
			public void process(int rowNumber, Map<String, String> row) {
				
				String countryUri = StringUtils.trimToNull(row.get("countryUri"));
				String countryCode = StringUtils.trimToNull(row.get("countryCode"));

				if (countryUri == null || !StringUtils.startsWith(countryUri, "http://")) {
					return;
				}
				
				if (countryCode == null) {
					return;
				}
				
				countryMap.put(countryUri, countryCode);
			}
		});
		
		// Several URIs can share one code, and only one of them survives in countryPerCode; which
		// one depends on HashMap iteration order.
		for ( String uri : countryMap.keySet() ) {
			String code = countryMap.get(uri);
			countryPerCode.put(code, new CountryBean(uri, code));
		}
		
		// Sorted by code in ascending, case-sensitive order, so getCountries returns a stable
		// order however the maps iterate.
		countries.addAll(SortUtils.toList(countryPerCode.values(), new Comparator<Country>() {
			
			@Override
			public int compare(Country countryOne, Country countryTwo) {
				return countryOne.getCode().compareTo(countryTwo.getCode());
			}
		}));
		// This counts URI mappings, which can be more than the number of countries when codes
		// repeat.
		log.debug("CountryService initialized [{} country mappings loaded]", countryMap.size());
	}

	public Iterable<Country> getCountries() {
		return countries;
	}

	@Override
	public Country getCountry(String code) {
		// Returns null for a code that was not loaded, including null.
		return countryPerCode.get(code);
	}
	
	private static class CountryBean implements Country {

		private final String uri;
		private final String code;
		private CountryBean(String uri, String code) {
			this.uri = uri;
			this.code = code;
		}
		
		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getUri() {
			return uri;
		}
	}
}
