/*
 * Adapts any Collection to the relation interface by casting the container and delegating to add,
 * remove and toArray. update replaces in place for a List, and by removal plus insertion
 * otherwise.
 */
package de.obvara.tools.reflect;

import java.util.Collection;
import java.util.List;

/**
 * An {@link IRelationHandler} for a {@link Collection}; a {@link List} keeps an updated element
 * in its place.
 */
public class CollectionRelationHandler implements IRelationHandler {

	@Override
	public Object[] get(Object container) {
		return ((Collection<?>) container).toArray();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object insert(Object container, Object element) {
		// A refused add, such as an equal element already in a Set, gives null.
		return ((Collection<Object>) container).add(element) ? element : null;
	}

	@Override
	public void remove(Object container, Object element) {
		((Collection<?>) container).remove(element);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object update(Object container, Object oldElement, Object newElement) {
		if (oldElement == newElement) {
			return oldElement;
		}
		if (container instanceof List) {
			List<Object> list = (List<Object>) container;
			// Replaces the first element equal to oldElement and keeps its index.
			list.set(list.indexOf(oldElement), newElement);
		} else {
			remove(container, oldElement);
			insert(container, newElement);
		}
		return newElement;
	}
}
