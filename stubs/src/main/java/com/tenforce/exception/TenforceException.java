/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.exception;

import com.tenforce.helper.StringHelper;

public class TenforceException extends RuntimeException {

	public TenforceException(String format, Object... args) {
		super(StringHelper.format(format, args));
	}

	public TenforceException(Throwable cause) {
		super(cause);
	}

	public TenforceException(String message, Throwable cause) {
		super(message, cause);
	}

	public static void when(boolean condition) {
		when(condition, "Check failed");
	}

	public static void when(boolean condition, String format, Object... args) {
		if (condition) {
			throw new TenforceException(format, args);
		}
	}
}
