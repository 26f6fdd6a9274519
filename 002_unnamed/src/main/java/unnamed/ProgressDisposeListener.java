package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ProgressDisposeListener implements DisposeListener {

	private PrintProgressDialog dialog;

	ProgressDisposeListener(PrintProgressDialog progressDialog) {
		dialog = progressDialog;
	}

	/**
	 * Runs when the dialog shell is disposed, by Cancel or by the close box, and releases the
	 * message label and progress bar. As cancel() does, it makes pending updates skip the widgets
	 * and flags the print thread to stop at its next page.
	 */
	public final void widgetDisposed(DisposeEvent event) {
		dialog.running = false;
		if (dialog.printThread != null) {
			dialog.printThread.cancelled = true;
		}
		dialog.messageLabel.dispose();
		dialog.progressBar.dispose();
	}

}
