/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.spring;

import com.tenforce.exception.TenforceException;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.Resource;

public final class ResourceHelper {

	private ResourceHelper() {
	}

	public static InputStream getInputStream(Resource resource) {
		try {
			return resource.getInputStream();
		} catch (IOException e) {
			throw new TenforceException("Could not read '" + resource + "'.", e);
		}
	}
}
