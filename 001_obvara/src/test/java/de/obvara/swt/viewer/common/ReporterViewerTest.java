/*
 * Checks that a reporter viewer shows status and progress reported from a worker thread once the
 * display thread runs the queued updates. Also checks that its cancel button notifies cancel
 * listeners.
 */
package de.obvara.swt.viewer.common;

import static de.obvara.swt.SWTTestSupport.click;
import static de.obvara.swt.SWTTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class ReporterViewerTest {

	@Test
	void showsReportsFromAnotherThreadAndTellsCancel() throws Exception {
		Shell shell = SWTTestSupport.newShell();
		try {
			ReporterViewer viewer = new ReporterViewer(shell, SWT.NONE);
			shell.setSize(400, 200);
			viewer.setCancelSupported(true);
			int[] cancels = { 0 };
			viewer.addCancelListener(() -> cancels[0]++);
			Thread worker = new Thread(() -> {
				viewer.reportStatus("Working", 0);
				viewer.reportProgress("Half", 50, 0);
			});
			worker.start();
			// Joining first makes sure both reports are queued before the display drains them.
			worker.join();
			// readAndDispatch returns false once nothing is left, which ends the loop.
			while (shell.getDisplay().readAndDispatch()) {
				// run the reports queued for the display thread
			}
			List<Label> labels = find(viewer.getControl(), Label.class);
			assertEquals("Working", labels.get(0).getText());
			// Labels come in widget order: the status text is the first and the progress text the
			// fourth.
			assertEquals("Half", labels.get(3).getText());
			ProgressBar progress = find(viewer.getControl(), ProgressBar.class).get(1);
			assertEquals(50, progress.getSelection());
			// The progress row's parent must be visible and taller than zero, so the bar actually
			// shows.
			assertTrue(progress.getParent().getVisible());
			assertTrue(progress.getParent().getSize().y > 0);

			click(find(viewer.getControl(), Button.class).get(1));
			assertEquals(1, cancels[0]);
		} finally {
			shell.dispose();
		}
	}

}
