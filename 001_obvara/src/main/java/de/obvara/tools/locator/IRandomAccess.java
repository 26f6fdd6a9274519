package de.obvara.tools.locator;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data a locator names.
 */
public interface IRandomAccess {

	/**
	 * @return the length in bytes
	 */
	long getLength() throws IOException;

	/**
	 * @return a new stream over the data, to be closed by the caller
	 */
	InputStream getInputStream() throws IOException;
}
