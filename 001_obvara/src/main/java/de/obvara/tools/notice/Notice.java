package de.obvara.tools.notice;

/**
 * A message raised for the user, e.g. by a validation.
 */
public class Notice {

	private final String text;

	public Notice(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
