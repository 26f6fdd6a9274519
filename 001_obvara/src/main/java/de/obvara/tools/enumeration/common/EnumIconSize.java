package de.obvara.tools.enumeration.common;

/**
 * The sizes in which icons are looked up.
 */
public enum EnumIconSize {

	SMALL(16), LARGE(32);

	private final int pixels;

	EnumIconSize(int pixels) {
		this.pixels = pixels;
	}

	/**
	 * @return The width and height of an icon of this size.
	 */
	public int getPixels() {
		return pixels;
	}
}
