package eu.fentenex.utils;

/**
 * A language of ESCO.
 */
public interface Language {

	/**
	 * @return the ISO 639-1 code of the language
	 */
	String getCode();

	/**
	 * @return the lingvoj URI of the language
	 */
	String getUri();
}
