package de.obvara.tools.template.model;

/**
 * An entry of the palette from which tags are inserted into a tagged string. A node made with
 * a parent is added to it.
 */
public abstract class TaggedStringPaletteNode {

	private final String label;

	private final String expression;

	/**
	 * @param label
	 *            The label shown; <code>null</code> shows the last part of the expression.
	 */
	protected TaggedStringPaletteNode(TaggedStringPaletteContainer parent, String label,
			String expression) {
		this.label = label != null ? label : expression.substring(expression.lastIndexOf('.') + 1);
		this.expression = expression;
		if (parent != null) {
			parent.getNodes().add(this);
		}
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return The dotted name of this entry, e.g. <code>info.Name</code>.
	 */
	public String getExpression() {
		return expression;
	}
}
