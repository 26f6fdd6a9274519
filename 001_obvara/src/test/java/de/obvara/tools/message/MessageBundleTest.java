/*
 * Checks that a MessageBundle built from a class looks keys up in the messages of that class's
 * package and formats arguments into them. A missing key comes back wrapped in exclamation marks,
 * whether or not arguments are given.
 */
package de.obvara.tools.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import de.obvara.swt.viewer.common.Viewer;

class MessageBundleTest {

	@Test
	void textsComeFromThePackagesMessages() {
		MessageBundle bundle = new MessageBundle(Viewer.class);
		assertEquals("Key", bundle.getString("StringMapViewer.KeyColumnLabel"));
		assertEquals("<property \"size\" not available>",
				bundle.getString("AbstractObjectListViewer.errorPropertyNotAvailable", "size"));
		assertEquals("!Nothing.here!", bundle.getString("Nothing.here"));
		assertEquals("!Nothing.here!", bundle.getString("Nothing.here", "x"));
		assertEquals("!x!", new MessageBundle(MessageBundleTest.class).getString("x"));
	}
}
