package de.obvara.tools.expression;

/**
 * One part of a tagged string: literal text or a tag. Nodes compare by identity, so equal
 * parts of one string stay distinct.
 */
public abstract class TaggedStringNode {

	/**
	 * @return This part in the template syntax that {@link TaggedStringParser} reads.
	 */
	public abstract String toTemplate();
}
