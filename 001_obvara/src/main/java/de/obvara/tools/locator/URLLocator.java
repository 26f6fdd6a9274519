package de.obvara.tools.locator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Locates a document at a URL. The data is fetched once, when it is first asked for, and kept.
 */
public class URLLocator implements ILocator, IRandomAccess {

	private final URL url;

	private byte[] data;

	public URLLocator(URL url) {
		this.url = url;
	}

	public String getFullName() {
		return url.toString();
	}

	public IRandomAccess getRandomAccess() {
		return this;
	}

	public long getLength() throws IOException {
		return getData().length;
	}

	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(getData());
	}

	private synchronized byte[] getData() throws IOException {
		if (data == null) {
			try (InputStream in = url.openStream()) {
				data = in.readAllBytes();
			}
		}
		return data;
	}
}
