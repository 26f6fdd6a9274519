package de.obvara.swt.control.edget;

/**
 * An edget within an {@link EdgetCanvas}; also the type of listeners that are told of edget
 * events.
 */
public interface IEdget {

	void handleEvent(EdgetEvent event);
}
