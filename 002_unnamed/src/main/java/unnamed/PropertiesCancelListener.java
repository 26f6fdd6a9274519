package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PropertiesCancelListener extends SelectionAdapter {

	/**
	 * object whose button was selected
	 */
	private DocumentPropertiesDialog dialog;

	PropertiesCancelListener(DocumentPropertiesDialog propertiesDialog) {
		super();
		dialog = propertiesDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		// Closes the properties dialog's shell, like PropertiesOkListener. The event is ignored.
		dialog.dialogShell.close();
	}

}
