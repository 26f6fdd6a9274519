package de.obvara.tools.event;

/**
 * An object that notifies listeners, registered per event id, e.g.
 * {@link AttributeChangedEvent#ID}. Events may come on any thread.
 */
public interface INotificationSupport {

	void addNotificationListener(String id, INotificationListener listener);

	void removeNotificationListener(String id, INotificationListener listener);
}
