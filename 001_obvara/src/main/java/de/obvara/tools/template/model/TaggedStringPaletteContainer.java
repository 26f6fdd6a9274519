package de.obvara.tools.template.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of palette entries, shown as a sub-menu.
 */
public class TaggedStringPaletteContainer extends TaggedStringPaletteNode {

	private final List<TaggedStringPaletteNode> nodes = new ArrayList<>();

	/**
	 * Creates a root group.
	 */
	public TaggedStringPaletteContainer(String label, String expression) {
		super(null, label, expression);
	}

	public TaggedStringPaletteContainer(TaggedStringPaletteContainer parent, String expression) {
		super(parent, null, expression);
	}

	/**
	 * @return The entries of this group in the order they were made.
	 */
	public List<TaggedStringPaletteNode> getNodes() {
		return nodes;
	}
}
