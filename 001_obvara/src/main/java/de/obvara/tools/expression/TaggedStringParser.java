package de.obvara.tools.expression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a tagged string: literal text with tags <code>${name}</code>. A backslash takes the
 * next character literally, so <code>\$</code> and <code>\\</code> stand for <code>$</code>
 * and <code>\</code>.
 */
public class TaggedStringParser {

	/**
	 * @return The parts of <code>text</code> in order, in a list that may be changed.
	 * @throws IOException
	 *             If a tag is not closed or has no name, or the text ends in a lone backslash.
	 */
	public List<TaggedStringNode> parse(String text) throws IOException {
		List<TaggedStringNode> nodes = new ArrayList<>();
		StringBuilder literal = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\') {
				if (i + 1 >= text.length()) {
					throw new IOException("lone backslash at the end of: " + text);
				}
				literal.append(text.charAt(i + 1));
				i += 2;
			} else if (c == '$' && i + 1 < text.length() && text.charAt(i + 1) == '{') {
				int end = text.indexOf('}', i + 2);
				if (end < 0) {
					throw new IOException("tag not closed at " + i + " in: " + text);
				}
				String expression = text.substring(i + 2, end).trim();
				if (expression.isEmpty() || expression.contains("${")) {
					throw new IOException("bad tag at " + i + " in: " + text);
				}
				if (literal.length() > 0) {
					nodes.add(new TaggedStringLiteral(literal.toString()));
					literal.setLength(0);
				}
				nodes.add(new TaggedStringExpression(expression));
				i = end + 1;
			} else {
				literal.append(c);
				i++;
			}
		}
		if (literal.length() > 0) {
			nodes.add(new TaggedStringLiteral(literal.toString()));
		}
		return nodes;
	}
}
