/*
 * Enumerates when content is scaled to fit its room, each item shown by a readable label and with
 * no icon.
 */
package de.obvara.tools.enumeration.common;

import de.obvara.tools.enumeration.EnumMeta;
import de.obvara.tools.presentation.IPresentationSupport;

/**
 * When content is scaled to fit its room.
 */
public enum EnumScaleWhen implements IPresentationSupport {

	NEVER("Never"), ALWAYS("Always"), IF_LARGER("If larger"), USER("As chosen by the user");

	/**
	 * NEVER is the default, and LayoutOptions also falls back to it when its setting is set to
	 * null.
	 */
	public static final EnumMeta<EnumScaleWhen> META = new EnumMeta<>(values(), NEVER);

	private final String label;

	EnumScaleWhen(String label) {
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
