package de.obvara.tools.swt;

import org.eclipse.swt.widgets.Display;

/**
 * Shows the items of an enumeration by their label.
 */
public class EnumerationLabelProvider extends PresentationLabelProvider {

	public EnumerationLabelProvider() {
		super(Display.getCurrent());
	}
}
