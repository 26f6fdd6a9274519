package de.obvara.swt.viewer.common;

import java.text.NumberFormat;

import org.eclipse.swt.widgets.Composite;

/**
 * A text field for a whole number; typed text is parsed into an Integer.
 */
public class IntegerViewer extends NumberViewer {

	public IntegerViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void init() {
		super.init();
		setFormat(NumberFormat.getIntegerInstance());
	}

	/**
	 * A null value reads as 0.
	 */
	public int intValue() {
		Number value = getValue();
		return value == null ? 0 : value.intValue();
	}

	@Override
	protected Number parseValue(String pText) {
		Number number = super.parseValue(pText);
		return number == null ? null : Integer.valueOf(number.intValue());
	}

}
