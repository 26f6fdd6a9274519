package de.obvara.swt.viewer.common;

import java.util.EventObject;

/**
 * A viewer's value changed to newValue; the source is the viewer.
 */
public class ValueChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Object newValue;

	public ValueChangedEvent(Object source, Object newValue) {
		super(source);
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}

}
