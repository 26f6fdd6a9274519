package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ProgressDisposeListener implements DisposeListener {

	private PrintProgressDialog dialog;

	ProgressDisposeListener(PrintProgressDialog progressDialog) {
		dialog = progressDialog;
	}

	/**
	 * Runs when the dialog shell is disposed and releases the message label and progress bar.
	 */
	public final void widgetDisposed(DisposeEvent event) {
		dialog.messageLabel.dispose();
		dialog.progressBar.dispose();
	}

}
