/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.xml.stream.eventhandler;

import com.tenforce.exception.TenforceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.springframework.core.io.Resource;

public final class XMLEventDispatcher {

	private XMLEventDispatcher() {
	}

	/**
	 * Reads the xml and hands the handler the events of every element the matcher matches (its own start and end
	 * included, with everything in between). Returns the handler's result.
	 */
	public static <T> T process(Resource resource, ResultXMLEventHandler<T> handler, StartElementMatcher matcher) {
		try (InputStream inputStream = resource.getInputStream()) {
			XMLEventReader reader = XMLInputFactory.newInstance().createXMLEventReader(inputStream);
			List<StartElement> parents = new ArrayList<StartElement>();
			List<StartElement> parentsView = Collections.unmodifiableList(parents);
			int depth = 0;
			while (reader.hasNext()) {
				XMLEvent event = reader.nextEvent();
				if (event.isStartElement()) {
					StartElement startElement = event.asStartElement();
					if (depth > 0 || matcher.matches(startElement)) {
						depth++;
						handler.handle(startElement, parentsView);
					}
					parents.add(startElement);
				} else if (event.isEndElement()) {
					parents.remove(parents.size() - 1);
					if (depth > 0) {
						handler.handle(event.asEndElement(), parentsView);
						depth--;
					}
				} else if (event.isCharacters() && depth > 0) {
					handler.handle(event.asCharacters(), parentsView);
				}
			}
			reader.close();
			return handler.getResult();
		} catch (IOException | XMLStreamException e) {
			throw new TenforceException("Could not process xml '" + resource + "'.", e);
		}
	}
}
