/*
 * A text viewer whose value is a NumberWrapper built by NumberParser from the typed text. onVerify
 * limits keystrokes to digits, whitespace, '-', ';' and control characters. parseValue turns the
 * text into a NumberWrapper or into null when parsing fails, and validate accepts only non-null
 * results.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.number.NumberInstance;
import de.obvara.tools.number.NumberParser;
import de.obvara.tools.number.NumberWrapper;

import java.io.IOException;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;

public class NumericRangeViewer extends TextBasedViewer<NumberWrapper> {

	private static final MessageBundle Msg = PACKAGE.Messages;

	public NumericRangeViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected NumberWrapper defaultValue() {
		return new NumberInstance(0);
	}

	@Override
	protected boolean onVerify(VerifyEvent e) {
		// Each typed character is checked on its own: in "1-5;7" every character passes, while a
		// letter or '.' is refused.
		if (!Character.isWhitespace(e.character)
				&& !Character.isDigit(e.character) && e.character != '-'
				&& e.character != ';' && !Character.isISOControl(e.character)) {
			return false;
		}
		return true;
	}

	@Override
	protected NumberWrapper parseValue(String pText) {
		try {
			return NumberParser.parse(pText);
		} catch (IOException e) {
			// A parse failure yields null, which validate then rejects.
			return null;
		}
	}

	@Override
	protected boolean validate(Object tempValue) {
		if (tempValue != null) {
			return true;
		}
		return false;
	}

}
