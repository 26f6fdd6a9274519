package de.obvara.tools.number;

import java.math.BigDecimal;

/**
 * A {@link NumberWrapper} holding a decimal number of any size.
 */
public class NumberInstance extends NumberWrapper {

	private final BigDecimal value;

	/**
	 * @throws NumberFormatException
	 *             If <code>value</code> is not a number.
	 */
	public NumberInstance(String value) {
		this(new BigDecimal(value.trim()));
	}

	public NumberInstance(int value) {
		this(BigDecimal.valueOf(value));
	}

	private NumberInstance(BigDecimal value) {
		this.value = value;
	}

	@Override
	public NumberWrapper increment(int amount) {
		return new NumberInstance(value.add(BigDecimal.valueOf(amount)));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NumberInstance && value.compareTo(((NumberInstance) obj).value) == 0;
	}

	@Override
	public int hashCode() {
		return value.stripTrailingZeros().hashCode();
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
