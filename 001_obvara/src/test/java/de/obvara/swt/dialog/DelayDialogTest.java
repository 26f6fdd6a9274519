/*
 * Checks a dialog built with a delay of 2. Its OK button must stay unusable for at least two
 * seconds. Meanwhile the display must keep handling other events.
 */
package de.obvara.swt.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class DelayDialogTest {

	@Test
	void okCanBePressedAfterTheDelayWhileTheDialogStaysResponsive() {
		DelayDialog dialog = new DelayDialog(null, "Wait", "Read this first.", 2);
		DialogTestSupport.answer(dialog, IDialogConstants.OK_LABEL);
		long[] handled = new long[1];
		Display.getDefault().timerExec(1000, () -> handled[0] = System.nanoTime());
		long start = System.nanoTime();
		assertEquals(Window.OK, dialog.open());
		assertTrue(System.nanoTime() - start >= 2000000000L);
		// The one-second timer must have run within 1.8 seconds of open(). A wait that held up the
		// event loop would push it past that.
		assertTrue(handled[0] - start < 1800000000L, "the countdown blocks the event loop");
	}
}
