package de.obvara.tools.reflect;

import java.util.Map;
import java.util.Objects;

/**
 * An {@link IRelationHandler} for a {@link Map}, whose elements are its {@link Map.Entry}s.
 * Elements that are handed in may be any {@link Map.Entry}; the results are the map's own
 * entries.
 */
public class MapRelationHandler implements IRelationHandler {

	@Override
	public Object[] get(Object container) {
		return ((Map<?, ?>) container).entrySet().toArray();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object insert(Object container, Object element) {
		Map<Object, Object> map = (Map<Object, Object>) container;
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) element;
		map.put(entry.getKey(), entry.getValue());
		return findEntry(map, entry.getKey());
	}

	@Override
	public void remove(Object container, Object element) {
		((Map<?, ?>) container).remove(((Map.Entry<?, ?>) element).getKey());
	}

	@Override
	public Object update(Object container, Object oldElement, Object newElement) {
		if (oldElement == newElement) {
			return oldElement;
		}
		remove(container, oldElement);
		return insert(container, newElement);
	}

	private static Object findEntry(Map<?, ?> map, Object key) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (Objects.equals(entry.getKey(), key)) {
				return entry;
			}
		}
		return null;
	}
}
