package eu.fentenex.utils;

/**
 * A country, as ESCO refers to it.
 */
public interface Country {

	/**
	 * @return the ISO 3166-1 alpha-2 code of the country
	 */
	String getCode();

	/**
	 * @return the (geonames) URI of the country
	 */
	String getUri();
}
