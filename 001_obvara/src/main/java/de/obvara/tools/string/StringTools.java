package de.obvara.tools.string;

/**
 * Static helpers for strings.
 */
public final class StringTools {

	private StringTools() {
	}

	/**
	 * @return <code>true</code> if <code>value</code> is <code>null</code>, empty or only
	 *         whitespace.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.isBlank();
	}

	/**
	 * @return <code>true</code> if <code>value</code> is not empty and holds digits only.
	 */
	public static boolean isNumeric(String value) {
		if (value == null || value.isEmpty()) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return <code>""</code> for <code>null</code>, else <code>value.toString()</code>.
	 */
	public static String safeString(Object value) {
		return value == null ? "" : value.toString();
	}
}
