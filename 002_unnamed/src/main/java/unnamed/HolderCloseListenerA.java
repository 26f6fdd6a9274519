package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class HolderCloseListenerA extends SelectionAdapter {

	/**
	 * object whose button was selected
	 */
	private DocumentPropertiesDialog holder;

	HolderCloseListenerA(DocumentPropertiesDialog propertiesDialog)

	{
		super();
		holder = propertiesDialog;
	}

	/**
	 * Closes the properties dialog's shell. The selection event itself is not used.
	 */
	public final void widgetSelected(SelectionEvent selectionevent) {
		holder.dialogShell.close();
	}

}
