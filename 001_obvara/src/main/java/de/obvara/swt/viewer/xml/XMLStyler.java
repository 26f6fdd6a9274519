/*
 * Colors a StyledString segment with SWT system colors, where -1 leaves the foreground or
 * background untouched; for example XMLStyler(SWT.COLOR_RED) sets only the foreground.
 */
package de.obvara.swt.viewer.xml;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

public class XMLStyler extends StyledString.Styler {
	private int foregroundColor = -1;

	private int backgroundColor = -1;

	public XMLStyler(int foregroundColor) {
		this(foregroundColor, -1);
	}

	public XMLStyler(int foregroundColor, int backgroundColor) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Display.getCurrent is null off the UI thread, so styles can only be applied from it.
	 */
	@Override
	public void applyStyles(TextStyle textStyle) {
		if (foregroundColor != -1) {
			textStyle.foreground = Display.getCurrent().getSystemColor(foregroundColor);
		}
		if (backgroundColor != -1) {
			textStyle.background = Display.getCurrent().getSystemColor(backgroundColor);
		}
	}

}
