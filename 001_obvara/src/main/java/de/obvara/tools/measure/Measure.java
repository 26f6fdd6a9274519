package de.obvara.tools.measure;

import java.util.Objects;

/**
 * An immutable amount in a {@link Unit}. The value is held as a {@link Double}.
 */
public final class Measure {

	private final Double value;

	private final Unit unit;

	private Measure(double value, Unit unit) {
		this.value = Double.valueOf(value);
		this.unit = unit;
	}

	public static Measure valueOf(double value, Unit unit) {
		return new Measure(value, unit);
	}

	/**
	 * @return The amount, a {@link Double}.
	 */
	public Number getValue() {
		return value;
	}

	public Unit getUnit() {
		return unit;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Measure && value.equals(((Measure) obj).value)
				&& unit == ((Measure) obj).unit;
	}

	@Override
	public int hashCode() {
		return Objects.hash(value, unit);
	}

	@Override
	public String toString() {
		return (value + " " + unit).trim();
	}
}
