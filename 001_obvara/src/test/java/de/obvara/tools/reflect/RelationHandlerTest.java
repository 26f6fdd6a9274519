/*
 * Checks the two IRelationHandler implementations. The collection handler inserts, updates in
 * place and removes list elements, returning the element itself. The map handler returns entry
 * objects of its own, which stand for the map's mappings.
 */
package de.obvara.tools.reflect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class RelationHandlerTest {

	@Test
	void listKeepsOrderAndPlace() {
		List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
		IRelationHandler handler = new CollectionRelationHandler();
		String c = "c";
		assertSame(c, handler.insert(list, c));
		assertSame(c, handler.update(list, c, c));
		// Updating b to B replaces it at its index, so after "a" is removed the order is B, c.
		assertSame("B", handler.update(list, "b", "B"));
		handler.remove(list, "a");
		assertArrayEquals(new Object[] { "B", "c" }, handler.get(list));
	}

	@Test
	void mapGivesItsOwnEntries() {
		Map<String, String> map = new TreeMap<>();
		IRelationHandler handler = new MapRelationHandler();
		SimpleEntry<String, String> entry = new SimpleEntry<>("k", "1");
		Object inserted = handler.insert(map, entry);
		// insert returns a new entry object, not the one passed in, and get hands back that same
		// object.
		assertNotSame(entry, inserted);
		assertSame(inserted, handler.get(map)[0]);
		// Updating an entry with itself returns the same object.
		assertSame(inserted, handler.update(map, inserted, inserted));
		// Updating to another key moves the mapping: k is gone and j is present, as the final
		// content of the map shows.
		Object updated = handler.update(map, inserted, new SimpleEntry<>("j", "2"));
		assertSame(updated, handler.get(map)[0]);
		assertEquals(Map.of("j", "2"), map);
		handler.remove(map, updated);
		assertEquals(0, map.size());
	}
}
