/*
 * Checks that, after OK, the first getPassword() call on a simple PIN dialog returns the typed PIN
 * as a char array. The next call returns null, so the PIN is handed out once only.
 */
package de.obvara.swt.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.junit.jupiter.api.Test;

class SimplePINDialogTest {

	@Test
	void okHandsOutThePinOnce() {
		SimplePINDialog dialog = new SimplePINDialog(null);
		DialogTestSupport.answer(dialog, IDialogConstants.OK_LABEL, "4711");
		assertEquals(Window.OK, dialog.open());
		assertArrayEquals("4711".toCharArray(), dialog.getPassword());
		assertNull(dialog.getPassword());
	}
}
