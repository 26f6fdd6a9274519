package de.obvara.tools.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

import de.obvara.tools.enumeration.EnumMeta;

/**
 * Gives the items of an {@link EnumMeta} input, in order, less the rejected ones.
 */
public class EnumerationContentProvider implements IStructuredContentProvider {

	private final List<Object> rejected = new ArrayList<>();

	/**
	 * Leaves <code>item</code> out of the elements.
	 */
	public void reject(Object item) {
		rejected.add(item);
	}

	@Override
	public Object[] getElements(Object inputElement) {
		List<Object> elements = new ArrayList<>();
		if (inputElement instanceof EnumMeta) {
			elements.addAll(((EnumMeta<?>) inputElement).getItems());
			elements.removeAll(rejected);
		}
		return elements.toArray();
	}
}
