/*
 * Represents a language by its code and an optional URI. Equality and hash code use only the code,
 * so two instances with the same code but different URIs are equal and collapse to one set entry.
 */
package eu.fentenex.operations.tools.labelConverter.beans;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Language {

	private String uri;

	private String code;

	public Language(String code) {
		this.code = code;
	}

	public Language(String uri, String code) {
		this.uri = uri;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Language && new EqualsBuilder().append(code, ((Language) obj).code).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(code).toHashCode();
	}
}
