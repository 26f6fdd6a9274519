package de.obvara.swt.viewer.common;

import de.obvara.tools.message.MessageBundle;

/**
 * The texts of this package, from its <code>Messages.properties</code>.
 */
final class PACKAGE {

	static final MessageBundle Messages = new MessageBundle(PACKAGE.class);

	private PACKAGE() {
	}
}
