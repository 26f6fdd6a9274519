package de.obvara.tools.message;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The localized texts of one package, read from the <code>Messages.properties</code> beside the
 * anchor class. The bundle is loaded on first use, and a key that can't be found gives
 * <code>!key!</code>, so a missing text never breaks the class that reads it.
 */
public class MessageBundle {

	private final Class<?> anchor;

	private ResourceBundle bundle;

	private boolean loaded;

	/**
	 * @param anchor
	 *            A class of the package whose <code>Messages</code> bundle is read.
	 */
	public MessageBundle(Class<?> anchor) {
		this.anchor = anchor;
	}

	private synchronized ResourceBundle getBundle() {
		if (!loaded) {
			loaded = true;
			try {
				bundle = ResourceBundle.getBundle(anchor.getPackageName() + ".Messages",
						java.util.Locale.getDefault(), anchor.getClassLoader());
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return bundle;
	}

	/**
	 * @return The text for <code>key</code> as it stands, or <code>!key!</code>.
	 */
	public String getString(String key) {
		ResourceBundle tempBundle = getBundle();
		if (tempBundle == null || key == null || !tempBundle.containsKey(key)) {
			return '!' + key + '!';
		}
		return tempBundle.getString(key);
	}

	/**
	 * @return The text for <code>key</code> formatted with <code>args</code> by
	 *         {@link MessageFormat}, or <code>!key!</code>.
	 */
	public String getString(String key, Object... args) {
		ResourceBundle tempBundle = getBundle();
		if (tempBundle == null || key == null || !tempBundle.containsKey(key)) {
			return '!' + key + '!';
		}
		return MessageFormat.format(tempBundle.getString(key), args);
	}
}
