package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class HolderCloseListenerB extends SelectionAdapter {

	/**
	 * object whose button was selected
	 */
	private DocumentPropertiesDialog holder;

	HolderCloseListenerB(DocumentPropertiesDialog propertiesDialog) {
		super();
		holder = propertiesDialog;
	}

	public final void widgetSelected(SelectionEvent selectionevent) {
		// Closes the properties dialog's shell, like HolderCloseListenerA. The event is ignored.
		holder.dialogShell.close();
	}

}
