/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.helper;

public final class StringHelper {

	private StringHelper() {
	}

	/** Fills the {} placeholders of the format in order with the arguments. */
	public static String format(String format, Object... args) {
		if (format == null || args == null) {
			return format;
		}
		StringBuilder result = new StringBuilder();
		int from = 0;
		for (Object arg : args) {
			int at = format.indexOf("{}", from);
			if (at < 0) {
				break;
			}
			result.append(format, from, at).append(arg);
			from = at + 2;
		}
		return result.append(format.substring(from)).toString();
	}
}
