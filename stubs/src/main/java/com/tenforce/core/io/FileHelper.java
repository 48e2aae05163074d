/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.io;

import com.tenforce.exception.TenforceException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public final class FileHelper {

	private FileHelper() {
	}

	/** Opens the file for writing, creating missing parent folders. */
	public static OutputStream openOutputStream(File file) {
		try {
			return FileUtils.openOutputStream(file);
		} catch (IOException e) {
			throw new TenforceException("Could not open '" + file + "' for writing.", e);
		}
	}
}
