package de.obvara.tools.event;

/**
 * Listens to the events of an {@link INotificationSupport}.
 */
public interface INotificationListener {

	void handleEvent(Event event);
}
