package de.obvara.tools.template.model;

/**
 * A palette entry that inserts one tag.
 */
public class TaggedStringPaletteExpression extends TaggedStringPaletteNode {

	public TaggedStringPaletteExpression(TaggedStringPaletteContainer parent, String expression) {
		super(parent, null, expression);
	}
}
