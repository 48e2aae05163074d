package eu.fentenex.query;

import com.tenforce.exception.TenforceException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The URIs of the resources a query pattern may take, e.g. the types allowed as domain or range of a relation.
 */
public class ResourceCollection implements Iterable<String> {

	private final List<String> uris;

	private ResourceCollection(List<String> uris) {
		this.uris = uris;
	}

	/**
	 * @return the collection of the one resource with the given URI
	 */
	public static ResourceCollection single(String uri) {
		TenforceException.when(StringUtils.isBlank(uri), "resource uri must not be blank");
		return new ResourceCollection(Collections.singletonList(uri));
	}

	public boolean isEmpty() {
		return uris.isEmpty();
	}

	@Override
	public Iterator<String> iterator() {
		return uris.iterator();
	}
}
