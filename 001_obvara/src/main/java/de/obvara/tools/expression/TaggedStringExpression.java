package de.obvara.tools.expression;

/**
 * A tag in a tagged string: a (dotted) name that is replaced by its value, written
 * <code>${name}</code>.
 */
public class TaggedStringExpression extends TaggedStringNode {

	private String expression;

	public TaggedStringExpression(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	@Override
	public String toTemplate() {
		return "${" + expression + "}";
	}

	@Override
	public String toString() {
		return toTemplate();
	}
}
