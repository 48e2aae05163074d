/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.xml;

import com.tenforce.exception.TenforceException;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

public final class TransformerHelper {

	private TransformerHelper() {
	}

	public static Result transform(Transformer transformer, Source source, Result result) {
		try {
			transformer.transform(source, result);
			return result;
		} catch (TransformerException e) {
			throw new TenforceException(e);
		}
	}
}
