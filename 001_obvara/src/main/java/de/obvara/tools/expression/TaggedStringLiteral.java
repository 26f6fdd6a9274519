package de.obvara.tools.expression;

/**
 * Literal text in a tagged string.
 */
public class TaggedStringLiteral extends TaggedStringNode {

	private String text;

	public TaggedStringLiteral(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return The text with <code>\</code> and <code>$</code> escaped by a backslash.
	 */
	@Override
	public String toTemplate() {
		return text.replace("\\", "\\\\").replace("$", "\\$");
	}

	/**
	 * @return The text on one line, with line breaks and tabs shown as <code>\n</code>,
	 *         <code>\t</code>.
	 */
	@Override
	public String toString() {
		return '"' + text.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t") + '"';
	}
}
