package de.obvara.tools.reflect;

/**
 * Reads and changes the elements that a container object holds.
 */
public interface IRelationHandler {

	/**
	 * @return The elements of <code>container</code>.
	 */
	Object[] get(Object container);

	/**
	 * @return The element as {@link #get(Object)} lists it, or <code>null</code> if it was not
	 *         added.
	 */
	Object insert(Object container, Object element);

	void remove(Object container, Object element);

	/**
	 * Puts <code>newElement</code> in the place of <code>oldElement</code>.
	 *
	 * @return The element as {@link #get(Object)} lists it now; <code>oldElement</code> itself if
	 *         it is kept.
	 */
	Object update(Object container, Object oldElement, Object newElement);
}
