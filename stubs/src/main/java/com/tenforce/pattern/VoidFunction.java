/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.pattern;

public abstract class VoidFunction<T> {

	public void apply(T input) {
		run(input);
	}

	protected abstract void run(T input);
}
