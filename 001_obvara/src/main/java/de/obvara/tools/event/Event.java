package de.obvara.tools.event;

import java.util.EventObject;

/**
 * A notification from an {@link INotificationSupport}; its source is the notifying object.
 */
public class Event extends EventObject {

	private static final long serialVersionUID = 1L;

	public Event(Object source) {
		super(source);
	}
}
