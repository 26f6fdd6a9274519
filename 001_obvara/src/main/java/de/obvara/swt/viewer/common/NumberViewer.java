package de.obvara.swt.viewer.common;

import java.text.NumberFormat;

import org.eclipse.swt.widgets.Composite;

/**
 * A text field for a decimal number. Typed text is parsed into a Double, so a shown value reads
 * back as the same value and fires no event.
 */
public class NumberViewer extends TextBasedViewer<Number> {

	public NumberViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * A null value reads as 0.
	 */
	public double doubleValue() {
		Number value = getValue();
		return value == null ? 0 : value.doubleValue();
	}

	@Override
	protected void init() {
		super.init();
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(340);
		setFormat(format);
	}

	@Override
	protected Number parseValue(String pText) {
		Number number = super.parseValue(pText);
		return number == null ? null : Double.valueOf(number.doubleValue());
	}

}
