package de.obvara.tools.validation;

import java.util.ArrayList;
import java.util.List;

import de.obvara.tools.notice.Notice;

/**
 * The outcome of a validation: the {@link Notice}s it raised, in order.
 */
public class ValidationResult {

	private final List<Notice> notices = new ArrayList<>();

	/**
	 * @return The live list of notices; a validation adds to it.
	 */
	public List<Notice> getNotices() {
		return notices;
	}
}
