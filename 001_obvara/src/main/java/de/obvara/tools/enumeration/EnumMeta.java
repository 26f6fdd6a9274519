package de.obvara.tools.enumeration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The items of an enumeration, in order, and the one that is chosen when none is given.
 */
public class EnumMeta<T> {

	private final List<T> items;

	private final T defaultItem;

	public EnumMeta(T[] items, T defaultItem) {
		this.items = Collections.unmodifiableList(Arrays.asList(items.clone()));
		this.defaultItem = defaultItem;
	}

	public T getDefault() {
		return defaultItem;
	}

	public List<T> getItems() {
		return items;
	}
}
