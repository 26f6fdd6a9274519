package de.obvara.tools.event;

/**
 * Tells that an attribute of the source has changed.
 */
public class AttributeChangedEvent extends Event {

	private static final long serialVersionUID = 1L;

	/** The id under which listeners for this event are registered. */
	public static final String ID = "attributeChanged";

	public AttributeChangedEvent(Object source) {
		super(source);
	}
}
