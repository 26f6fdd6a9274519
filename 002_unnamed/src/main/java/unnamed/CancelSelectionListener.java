/*
 * Forwards a press of the progress dialog's Cancel button to that dialog's cancel(), which closes
 * the dialog and asks the print thread to stop.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CancelSelectionListener extends SelectionAdapter {

	/**
	 * object whose button was selected
	 */
	private PrintProgressDialog dialog;

	CancelSelectionListener(PrintProgressDialog progressDialog) {
		super();
		dialog = progressDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		dialog.cancel();
	}

}
