package de.obvara.tools.locator;

import java.io.IOException;

/**
 * Names the place a document is read from: a file ({@link FileLocator}) or a URL
 * ({@link URLLocator}).
 */
public interface ILocator {

	/**
	 * @return the absolute path or the URL
	 */
	String getFullName();

	/**
	 * @return the located data
	 */
	IRandomAccess getRandomAccess() throws IOException;
}
