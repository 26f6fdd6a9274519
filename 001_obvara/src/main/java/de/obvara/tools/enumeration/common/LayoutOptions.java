package de.obvara.tools.enumeration.common;

import org.eclipse.swt.SWT;

/**
 * How content is placed in its room: when it is scaled, whether its proportions are kept, and
 * its alignment (SWT.LEFT, CENTER or RIGHT; SWT.TOP, CENTER or BOTTOM).
 */
public class LayoutOptions {

	private EnumScaleWhen scaleWhen = EnumScaleWhen.META.getDefault();

	private boolean scaleProportional = true;

	private int horizontalAlignment = SWT.CENTER;

	private int verticalAlignment = SWT.CENTER;

	public EnumScaleWhen getScaleWhen() {
		return scaleWhen;
	}

	/**
	 * @param scaleWhen
	 *            The new setting; <code>null</code> sets the default.
	 */
	public void setScaleWhen(EnumScaleWhen scaleWhen) {
		this.scaleWhen = scaleWhen == null ? EnumScaleWhen.META.getDefault() : scaleWhen;
	}

	public boolean isScaleProportional() {
		return scaleProportional;
	}

	public void setScaleProportional(boolean scaleProportional) {
		this.scaleProportional = scaleProportional;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
}
