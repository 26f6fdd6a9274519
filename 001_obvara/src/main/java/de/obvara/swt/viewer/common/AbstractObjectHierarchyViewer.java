package de.obvara.swt.viewer.common;

import org.eclipse.swt.widgets.Composite;

/**
 * The base of the list viewers for hierarchically configured entries: the table with its add,
 * edit, delete and move buttons of {@link AbstractObjectListViewer}.
 */
public abstract class AbstractObjectHierarchyViewer<T> extends AbstractObjectListViewer<T> {

	protected AbstractObjectHierarchyViewer(Composite parent, int style) {
		super(parent, style);
	}

	protected AbstractObjectHierarchyViewer(Composite parent, int style, int buttonFlags) {
		super(parent, style, buttonFlags);
	}

}
