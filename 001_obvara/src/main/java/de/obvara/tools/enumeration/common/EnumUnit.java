package de.obvara.tools.enumeration.common;

import de.obvara.tools.enumeration.EnumMeta;
import de.obvara.tools.measure.Unit;
import de.obvara.tools.presentation.IPresentationSupport;

/**
 * The {@link Unit}s that can be chosen for a measure.
 */
public enum EnumUnit implements IPresentationSupport {

	ONE(Unit.ONE, "-"), MILLIMETRE(Unit.MILLIMETRE, "mm"), CENTIMETRE(Unit.CENTIMETRE, "cm"),
	INCH(Unit.INCH, "in"), POINT(Unit.POINT, "pt");

	public static final EnumMeta<EnumUnit> META = new EnumMeta<>(values(), ONE);

	private final Unit unit;

	private final String label;

	EnumUnit(Unit unit, String label) {
		this.unit = unit;
		this.label = label;
	}

	/**
	 * @return The item for <code>unit</code>, or <code>null</code> if there is none.
	 */
	public static EnumUnit get(Unit unit) {
		for (EnumUnit item : values()) {
			if (item.unit.equals(unit)) {
				return item;
			}
		}
		return null;
	}

	public Unit getUnit() {
		return unit;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getIconName() {
		return null;
	}
}
