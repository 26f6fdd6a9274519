/*
 * Checks that NumberParser reads integers, decimals and range lists, and that increment returns a
 * shifted copy while the original stays unchanged. It also checks that toString output parses back
 * to an equal value and that malformed text raises IOException.
 */
package de.obvara.tools.number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class NumberParserTest {

	@Test
	void incrementGivesANewNumberThatParsesBack() throws IOException {
		NumberWrapper page = NumberParser.parseInteger(" 2 ");
		NumberWrapper shown = page.increment(1);
		assertEquals("3", shown.toString());
		assertEquals("2", page.toString());
		assertEquals(shown, NumberParser.parse(shown.toString()));
		assertEquals("-0.5", NumberParser.parse("0.5").increment(-1).toString());
		NumberWrapper ranges = NumberParser.parse(" 1 - 5; 8");
		// Each bound is shifted: " 1 - 5; 8" by -1 gives "0-4;7", with the spaces around numbers
		// and separators dropped.
		assertEquals("0-4;7", ranges.increment(-1).toString());
		assertEquals(ranges, NumberParser.parse(ranges.toString()));
	}

	@Test
	void badInputIsAnIOException() {
		assertThrows(IOException.class, () -> NumberParser.parse("1-5;"));
		assertThrows(IOException.class, () -> NumberParser.parse("1--5"));
		assertThrows(IOException.class, () -> NumberParser.parse(""));
		assertThrows(IOException.class, () -> NumberParser.parseInteger("1.5"));
	}
}
