package eu.fentenex.utils;

public interface CountryService {

	/**
	 * @return the country with the given ISO 3166-1 alpha-2 code, null if there is none
	 */
	Country getCountry(String code);
}
