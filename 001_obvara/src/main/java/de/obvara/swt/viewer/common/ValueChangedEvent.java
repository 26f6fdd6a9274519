package de.obvara.swt.viewer.common;

import java.util.EventObject;

/**
 * A viewer's value changed from oldValue to newValue; the source is the viewer.
 */
public class ValueChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Object oldValue;

	private final Object newValue;

	public ValueChangedEvent(Object source, Object oldValue, Object newValue) {
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

}
