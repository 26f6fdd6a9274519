/*
 * Checks that an input dialog switched to multiline returns text containing a newline from
 * getValue() after OK, exactly as typed.
 */
package de.obvara.swt.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.junit.jupiter.api.Test;

class InputDialogTest {

	@Test
	void aMultilineDialogGivesTheLinesTyped() {
		InputDialog dialog = new InputDialog(null, "Literal", "Text:", null, " ", false);
		dialog.setMultiline(true);
		DialogTestSupport.answer(dialog, IDialogConstants.OK_LABEL, "line one\nline two");
		assertEquals(Window.OK, dialog.open());
		assertEquals("line one\nline two", dialog.getValue());
	}
}
