/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.core.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class SortUtils {

	private SortUtils() {
	}

	/** A sorted copy of the collection. */
	public static <T> List<T> toList(Collection<? extends T> collection, Comparator<? super T> comparator) {
		return sort(new ArrayList<T>(collection), comparator);
	}

	public static <T> List<T> sort(List<T> list, Comparator<? super T> comparator) {
		Collections.sort(list, comparator);
		return list;
	}

	public static List<String> sortStrings(List<String> strings) {
		Collections.sort(strings);
		return strings;
	}

	/** A sorted copy of the collection. */
	public static <T extends Comparable<? super T>> List<T> sortComparables(Collection<T> collection) {
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list);
		return list;
	}

	/** The string forms of the objects, sorted. */
	public static List<String> toStringList(Collection<?> collection) {
		List<String> strings = new ArrayList<String>(collection.size());
		for (Object object : collection) {
			strings.add(String.valueOf(object));
		}
		return sortStrings(strings);
	}

	/** Compares strings by the collation of the given language. */
	public static Comparator<String> stringComparator(String language) {
		final Collator collator = Collator.getInstance(new Locale(language));
		return new Comparator<String>() {
			@Override
			public int compare(String one, String two) {
				return collator.compare(one, two);
			}
		};
	}
}
