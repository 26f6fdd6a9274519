/*
 * On a selection event, it closes the shell of its DocumentPropertiesDialog and does nothing else
 * with the event, as the cancel listener does.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PropertiesOkListener extends SelectionAdapter {

	/**
	 * object whose button was selected
	 */
	private DocumentPropertiesDialog dialog;

	PropertiesOkListener(DocumentPropertiesDialog propertiesDialog)

	{
		super();
		dialog = propertiesDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		dialog.dialogShell.close();
	}

}
