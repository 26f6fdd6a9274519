/*
 * Keeps a tree of preference nodes in memory and mirrors it in one properties file. The first
 * getRoot call builds an empty root and fills it from the file. Every change on any node sets the
 * shared dirty flag, and a flush writes the whole tree back only when that flag is set. Each
 * stored key joins a node's absolute path and a preference key with a NUL character.
 */
package de.obvara.tools.preferences.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import de.obvara.tools.locator.FileLocator;
import de.obvara.tools.preferences.PreferencesFactory;

/**
 * Preferences kept in memory and stored in the file <code>.obvara/preferences.properties</code>
 * in the user's home: read through a {@link FileLocator} when they are first asked for,
 * written on flush.
 */
public class LocatorPreferencesFactory extends PreferencesFactory {

	private final File file = new File(System.getProperty("user.home"),
			".obvara/preferences.properties");

	private Node root;

	private boolean dirty;

	@Override
	public synchronized Preferences getRoot() {
		if (root == null) {
			root = new Node(null, "");
			load();
		}
		return root;
	}

	private void load() {
		if (!file.isFile()) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileLocator(file.getPath()).getRandomAccess().getInputStream()) {
			properties.load(in);
		} catch (IOException e) {
			return;
		}
		for (String name : properties.stringPropertyNames()) {
			// Splits "/a/b\0size" back into node "/a/b" and key "size"; names with no separator,
			// or one at the very start, are skipped.
			int separator = name.indexOf('\0');
			if (separator > 0) {
				root.node(name.substring(0, separator)).put(name.substring(separator + 1),
						properties.getProperty(name));
			}
		}
		// The puts above set dirty, yet the tree now matches the file, so the flag is reset and
		// the next flush does not rewrite an unchanged file.
		dirty = false;
	}

	private synchronized void save() throws BackingStoreException {
		if (!dirty) {
			return;
		}
		Properties properties = new Properties();
		collect(root, properties);
		// Creates the .obvara folder on the first save.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new BackingStoreException(e);
		}
		dirty = false;
	}

	private static void collect(Node node, Properties properties) {
		// A value "x" under key "size" of node "/a/b" is stored as "/a/b\0size=x"; values of the
		// root get the path "/".
		for (Map.Entry<String, String> entry : node.values.entrySet()) {
			properties.setProperty(node.absolutePath() + '\0' + entry.getKey(), entry.getValue());
		}
		for (Node child : node.children.values()) {
			collect(child, properties);
		}
	}

	private class Node extends AbstractPreferences {

		private final Map<String, String> values = new LinkedHashMap<>();

		private final Map<String, Node> children = new LinkedHashMap<>();

		Node(Node parent, String name) {
			super(parent, name);
		}

		@Override
		protected void putSpi(String key, String value) {
			values.put(key, value);
			dirty = true;
		}

		@Override
		protected String getSpi(String key) {
			return values.get(key);
		}

		@Override
		protected void removeSpi(String key) {
			values.remove(key);
			dirty = true;
		}

		@Override
		protected void removeNodeSpi() {
			((Node) parent()).children.remove(name());
			dirty = true;
		}

		@Override
		protected String[] keysSpi() {
			return values.keySet().toArray(new String[0]);
		}

		@Override
		protected String[] childrenNamesSpi() {
			return children.keySet().toArray(new String[0]);
		}

		@Override
		protected AbstractPreferences childSpi(String name) {
			return children.computeIfAbsent(name, n -> new Node(this, n));
		}

		@Override
		protected void syncSpi() {
			// memory holds the current state
		}

		@Override
		protected void flushSpi() throws BackingStoreException {
			// A flush on a node saves the whole tree, so after the first write the cleared flag
			// makes the other nodes' calls return at once.
			save();
		}
	}
}
