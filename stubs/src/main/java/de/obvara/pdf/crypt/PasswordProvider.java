// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.crypt;

import de.obvara.tools.authenticate.IPasswordProvider;

import java.util.Map;

/**
 * Keeps the password provider in the options a document is opened with.
 */
public final class PasswordProvider {

	private PasswordProvider() {
	}

	public static void setPasswordProvider(Map<Object, Object> options, IPasswordProvider provider) {
		options.put(PasswordProvider.class, provider);
	}

	/**
	 * @return the provider set in the options, or null if there is none
	 */
	public static IPasswordProvider getPasswordProvider(Map<?, ?> options) {
		return options == null ? null : (IPasswordProvider) options.get(PasswordProvider.class);
	}
}
