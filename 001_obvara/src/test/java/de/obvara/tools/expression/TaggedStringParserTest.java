/*
 * Checks that TaggedStringParser splits a template into literal and ${...} expression nodes and
 * unescapes backslashes in literals. It also checks that toTemplate writes back the same template,
 * and that malformed input is rejected with IOException.
 */
package de.obvara.tools.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaggedStringParserTest {

	@Test
	void templateOfTheNodesParsesBackToTheSameNodes() throws IOException {
		// The template holds the escapes \$ and \\, so the literal between the two tags parses to
		// a newline, "$5 ", one backslash and a space.
		String template = "Signed by ${digestsigner.subject.CN}\n\\$5 \\\\ ${info.Reason}";
		List<TaggedStringNode> nodes = new TaggedStringParser().parse(template);
		assertEquals(4, nodes.size());
		assertEquals("digestsigner.subject.CN", ((TaggedStringExpression) nodes.get(1)).getExpression());
		assertEquals("\n$5 \\ ", ((TaggedStringLiteral) nodes.get(2)).getText());
		StringBuilder sb = new StringBuilder();
		for (TaggedStringNode node : nodes) {
			sb.append(node.toTemplate());
		}
		assertEquals(template, sb.toString());
	}

	@Test
	void badTagIsAnIOException() {
		TaggedStringParser parser = new TaggedStringParser();
		// An unclosed tag, an empty tag and a trailing backslash with nothing to escape.
		assertThrows(IOException.class, () -> parser.parse("a ${info.Name"));
		assertThrows(IOException.class, () -> parser.parse("${}"));
		assertThrows(IOException.class, () -> parser.parse("a\\"));
	}
}
