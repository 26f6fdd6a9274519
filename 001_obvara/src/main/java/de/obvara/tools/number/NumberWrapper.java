package de.obvara.tools.number;

/**
 * An immutable number as the viewers edit it. Its {@link #toString()} is plain text that
 * {@link NumberParser} reads back.
 */
public abstract class NumberWrapper {

	/**
	 * @return A new wrapper holding this number plus <code>amount</code>.
	 */
	public abstract NumberWrapper increment(int amount);

	@Override
	public abstract String toString();
}
