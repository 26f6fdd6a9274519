package de.obvara.tools.measure;

/**
 * A unit of measure. The units are singletons, so they compare by identity.
 */
public final class Unit {

	/** The unit of a plain, dimensionless number. */
	public static final Unit ONE = new Unit("");

	public static final Unit MILLIMETRE = new Unit("mm");

	public static final Unit CENTIMETRE = new Unit("cm");

	public static final Unit INCH = new Unit("in");

	/** The typographic point, 1/72 inch. */
	public static final Unit POINT = new Unit("pt");

	private final String symbol;

	private Unit(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
