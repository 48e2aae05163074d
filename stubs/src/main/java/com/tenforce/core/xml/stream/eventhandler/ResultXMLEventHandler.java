/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.xml.stream.eventhandler;

import java.util.List;

import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;

/** Receives the events of the matched elements; parents are the enclosing start elements. */
public abstract class ResultXMLEventHandler<T> {

	protected abstract T getResult();

	protected abstract void handle(StartElement startElement, List<StartElement> parentStartElements);

	protected abstract void handle(Characters characters, List<StartElement> parentStartElements);

	protected abstract void handle(EndElement endElement, List<StartElement> parentStartElements);
}
