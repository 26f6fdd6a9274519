package de.obvara.swt.viewer.common;

import org.eclipse.swt.widgets.Composite;

/**
 * A ListViewer extended with some typical buttons for common listbox
 * handling.<br>
 * This implementation supports hierarchically configured entries.<br>
 * 
 */
public class ObjectHierarchyViewer<T> extends AbstractObjectHierarchyViewer<T> {

	public ObjectHierarchyViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * buttonFlags picks which list buttons are created. The two-argument form leaves that choice
	 * to the superclass.
	 */
	public ObjectHierarchyViewer(Composite parent, int style, int buttonFlags) {
		super(parent, style, buttonFlags);
	}

}
