/*
 * Tests what the authentication dialog reports after OK and after Cancel, with button presses and
 * field texts queued through DialogTestSupport.
 */
package de.obvara.swt.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.junit.jupiter.api.Test;

class AuthenticationDialogTest {

	@Test
	void okGivesThePrefilledUserAndTheTypedPassword() {
		AuthenticationDialog dialog = new AuthenticationDialog(null, "Intranet");
		dialog.setUsername("anna");
		// Passes null for the user field, and the test expects the prefilled "anna" back together
		// with the typed password.
		DialogTestSupport.answer(dialog, IDialogConstants.OK_LABEL, null, "s3cret");
		assertEquals(Window.OK, dialog.open());
		assertEquals("anna", dialog.getUsername());
		assertArrayEquals("s3cret".toCharArray(), dialog.getPassword());
	}

	@Test
	void cancelGivesNoPassword() {
		AuthenticationDialog dialog = new AuthenticationDialog(null);
		DialogTestSupport.answer(dialog, IDialogConstants.CANCEL_LABEL, "bert", "s3cret");
		assertEquals(Window.CANCEL, dialog.open());
		// Typed text is expected to be dropped on Cancel.
		assertNull(dialog.getUsername());
		assertNull(dialog.getPassword());
	}
}
