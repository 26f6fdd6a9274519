package de.obvara.tools.reflect;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Map;

/**
 * Static helpers for reading objects by reflection.
 */
public final class ObjectTools {

	private ObjectTools() {
	}

	/**
	 * @return The value of the bean property <code>property</code> of <code>bean</code>, or
	 *         the entry under that key if <code>bean</code> is a {@link Map}.
	 * @throws Exception
	 *             If there is no readable property of that name, or its getter fails.
	 */
	public static Object get(Object bean, String property) throws Exception {
		if (bean instanceof Map) {
			return ((Map<?, ?>) bean).get(property);
		}
		for (PropertyDescriptor descriptor : Introspector.getBeanInfo(bean.getClass())
				.getPropertyDescriptors()) {
			if (descriptor.getName().equals(property) && descriptor.getReadMethod() != null) {
				return descriptor.getReadMethod().invoke(bean);
			}
		}
		throw new IntrospectionException("no readable property \"" + property + "\" in "
				+ bean.getClass().getName());
	}
}
