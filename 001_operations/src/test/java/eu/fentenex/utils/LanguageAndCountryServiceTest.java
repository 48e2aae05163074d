package eu.fentenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import eu.fentenex.core.Pillar;
import eu.fentenex.operations.utils.CountryServiceStub;

import org.junit.Test;

public class LanguageAndCountryServiceTest {

	private final LanguageService languageService = new LanguageServiceStub();

	@Test
	public void unsupportedLanguageIsNull() {
		assertNull(languageService.getSupportedLanguage("ja"));
	}

	@Test
	public void supportedLanguageHasLingvojUri() {
		Language language = languageService.getSupportedLanguage("hr");
		assertNotNull(language);
		assertEquals("http://www.lingvoj.org/lang/hr", language.getUri());
		assertEquals(25, languageService.getSupportedLanguages(Pillar.skill).size());
	}

	@Test
	public void countryFromSheet() {
		Country country = new CountryServiceStub().getCountry("DE");
		assertNotNull(country);
		assertEquals("DE", country.getCode());
		assertEquals("http://sws.geonames.org/2921044/", country.getUri());
	}

	@Test
	public void countryNotInSheetIsNull() {
		assertNull(new CountryServiceStub().getCountry("US"));
	}
}
