package de.obvara.swt.viewer.common;

/**
 * Told by a {@link Viewer} when its value changes.
 */
public interface IValueChangedListener {

	void valueChanged(ValueChangedEvent event);

}
