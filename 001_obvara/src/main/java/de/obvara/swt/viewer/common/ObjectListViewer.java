package de.obvara.swt.viewer.common;

import org.eclipse.swt.widgets.Composite;

/**
 * A ListViewer extended with some typical buttons for common listbox handling.
 * 
 */
public class ObjectListViewer<T> extends AbstractObjectListViewer<T> {

	public ObjectListViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * buttonFlags picks which list buttons are created. The two-argument form leaves that choice
	 * to the superclass.
	 */
	public ObjectListViewer(Composite parent, int style, int buttonFlags) {
		super(parent, style, buttonFlags);
	}

}
