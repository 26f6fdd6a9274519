package de.obvara.tools.preferences;

import java.util.prefs.Preferences;

/**
 * Gives the program its preferences. A program may install its own factory with
 * {@link #set(PreferencesFactory)} before anything reads them; else the user preferences of
 * java.util.prefs are used.
 */
public abstract class PreferencesFactory {

	private static PreferencesFactory factory;

	public static synchronized void set(PreferencesFactory newFactory) {
		factory = newFactory;
	}

	public static synchronized PreferencesFactory get() {
		if (factory == null) {
			factory = new PreferencesFactory() {
				@Override
				public Preferences getRoot() {
					return Preferences.userRoot();
				}
			};
		}
		return factory;
	}

	/**
	 * @return The root node of the preferences.
	 */
	public abstract Preferences getRoot();
}
