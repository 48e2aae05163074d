package eu.fentenex.utils;

import org.apache.commons.lang3.StringUtils;

public class EscoUtils {

	// avoid instantiation
	private EscoUtils() {
	}

	/**
	 * @return the label followed by its language, as in "label [@en]"; null if the label is blank
	 */
	public static String formatLanguageAnnotatedLabel(String label, String language) {
		return StringUtils.isNotBlank(label) ? new StringBuilder(label).append(" [@").append(language).append("]")
				.toString() : null;
	}
}
