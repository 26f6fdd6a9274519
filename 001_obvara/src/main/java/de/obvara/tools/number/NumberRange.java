/*
 * Holds whole-number parts separated by semicolons, each stored as an array of one or two longs.
 * The constructor splits text that SYNTAX has already matched, increment shifts every bound, and
 * toString rebuilds the compact text that equals and hashCode compare.
 */
package de.obvara.tools.number;

import java.util.regex.Pattern;

/**
 * A {@link NumberWrapper} holding whole-number ranges such as "1-5;8": parts separated by ';',
 * each a number or two joined by '-'.
 */
class NumberRange extends NumberWrapper {

	/**
	 * Each part is digits with optional blanks, then optionally '-' and more digits; there is no
	 * sign, so "1-5; 8" matches and "-1" does not.
	 */
	static final Pattern SYNTAX = Pattern.compile("\\s*\\d+\\s*(-\\s*\\d+\\s*)?(;\\s*\\d+\\s*(-\\s*\\d+\\s*)?)*");

	private final long[][] parts;

	NumberRange(String text) {
		String[] split = text.split(";");
		parts = new long[split.length][];
		for (int i = 0; i < split.length; i++) {
			String[] bounds = split[i].split("-");
			parts[i] = new long[bounds.length];
			for (int j = 0; j < bounds.length; j++) {
				parts[i][j] = Long.parseLong(bounds[j].trim());
			}
		}
	}

	private NumberRange(long[][] parts) {
		this.parts = parts;
	}

	@Override
	public NumberWrapper increment(int amount) {
		// Bounds are copied before shifting, so this instance keeps its values; for example
		// "1-5;8" with amount 2 gives "3-7;10".
		long[][] moved = new long[parts.length][];
		for (int i = 0; i < parts.length; i++) {
			moved[i] = parts[i].clone();
			for (int j = 0; j < moved[i].length; j++) {
				moved[i][j] += amount;
			}
		}
		return new NumberRange(moved);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NumberRange && toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (long[] part : parts) {
			if (text.length() > 0) {
				text.append(';');
			}
			text.append(part[0]);
			if (part.length > 1) {
				text.append('-').append(part[1]);
			}
		}
		return text.toString();
	}
}
