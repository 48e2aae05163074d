/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.xml.stream.eventhandler;

import javax.xml.stream.events.StartElement;

public class StartElementMatcher {

	private final String localName;

	private StartElementMatcher(String localName) {
		this.localName = localName;
	}

	/** Matches start elements with the given local name. */
	public static StartElementMatcher startElement(String localName) {
		return new StartElementMatcher(localName);
	}

	public boolean matches(StartElement startElement) {
		return startElement.getName().getLocalPart().equals(localName);
	}
}
