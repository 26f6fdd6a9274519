/*
 * Checks two things about the extended PIN dialog. It hands out the PIN typed into it. A second
 * dialog on the same parent then opens at the location the first had when it closed. The
 * preferences factory is set before any dialog is built.
 */
package de.obvara.swt.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.preferences.common.LocatorPreferencesFactory;

class ExtendedPINDialogTest {

	@Test
	void opensWhereItWasLastClosed() {
		// As the demo does; nothing is flushed, so no file is written.
		PreferencesFactory.set(new LocatorPreferencesFactory());
		Display display = Display.getDefault();
		Shell parent = SWTTestSupport.newShell();
		ExtendedPINDialog first = new ExtendedPINDialog(parent);
		// This is queued before answer(), so it runs first once open() starts the event loop. It
		// moves the shell to 123,45 before the OK press closes it.
		display.asyncExec(() -> first.getShell().setLocation(123, 45));
		DialogTestSupport.answer(first, IDialogConstants.OK_LABEL, "4711");
		assertEquals(Window.OK, first.open());
		assertArrayEquals("4711".toCharArray(), first.getPassword());

		ExtendedPINDialog second = new ExtendedPINDialog(parent);
		Point[] shownAt = new Point[1];
		// Runs from open()'s event loop, after the shell has been created and placed. So it sees
		// the position the dialog was given.
		display.asyncExec(() -> shownAt[0] = second.getShell().getLocation());
		DialogTestSupport.answer(second, IDialogConstants.CANCEL_LABEL);
		assertEquals(Window.CANCEL, second.open());
		assertEquals(new Point(123, 45), shownAt[0]);
		parent.dispose();
	}
}
