/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.pattern;

public interface Command<T> {

	T execute();
}
