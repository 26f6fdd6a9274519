/*
 * Enumerates the units for distances on a page, each shown by its short label and with no icon.
 */
package de.obvara.tools.enumeration.common;

import de.obvara.tools.enumeration.EnumMeta;
import de.obvara.tools.presentation.IPresentationSupport;

/**
 * The units in which a distance on a page is given.
 */
public enum EnumDistanceUnit implements IPresentationSupport {

	POINT("pt"), MM("mm"), CM("cm"), INCH("in");

	/**
	 * Items in declaration order, with POINT as the one used when no unit is given.
	 */
	public static final EnumMeta<EnumDistanceUnit> META = new EnumMeta<>(values(), POINT);

	private final String label;

	EnumDistanceUnit(String label) {
		this.label = label;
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
