/*
 * Names a document by a file path and serves as its own data source. The length and each new
 * stream are read from the file every time they are asked for, with nothing kept.
 */
package de.obvara.tools.locator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Locates a document in a file.
 */
public class FileLocator implements ILocator, IRandomAccess {

	private final File file;

	public FileLocator(String path) {
		this.file = new File(path);
	}

	public String getFullName() {
		return file.getAbsolutePath();
	}

	public IRandomAccess getRandomAccess() {
		return this;
	}

	public long getLength() {
		return file.length();
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}
}
