package de.obvara.tools.number;

import java.io.IOException;
import java.math.BigInteger;

/**
 * Reads {@link NumberWrapper}s from text.
 */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * @return The number in <code>text</code>, e.g. "12" or "-1.5", or the whole-number ranges,
	 *         e.g. "1-5;8"; blanks are ignored.
	 * @throws IOException
	 *             If <code>text</code> is neither.
	 */
	public static NumberWrapper parse(String text) throws IOException {
		try {
			return new NumberInstance(text);
		} catch (NumberFormatException | NullPointerException e) {
			if (text != null && NumberRange.SYNTAX.matcher(text).matches()) {
				return new NumberRange(text);
			}
			throw new IOException("not a number: " + text, e);
		}
	}

	/**
	 * @return The whole number in <code>text</code>; blanks around it are ignored.
	 * @throws IOException
	 *             If <code>text</code> is not a whole number.
	 */
	public static NumberWrapper parseInteger(String text) throws IOException {
		try {
			return new NumberInstance(new BigInteger(text.trim()).toString());
		} catch (NumberFormatException | NullPointerException e) {
			throw new IOException("not a whole number: " + text, e);
		}
	}
}
