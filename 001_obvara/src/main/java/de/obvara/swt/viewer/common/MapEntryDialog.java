/*
 * Shows two labelled text fields in a two-column grid for one key and one value. The fields are
 * filled from key and value while the dialog area is built, so setKey and setValue must be called
 * before open. The text goes back into key and value only in okPressed. After Cancel, getKey and
 * getValue therefore still return what was set, or null if nothing was.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.string.StringTools;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the key and the value of one map entry. Both are set before open and read after OK.
 */
public class MapEntryDialog extends Dialog {

	private static final MessageBundle Msg = PACKAGE.Messages;

	private String key;

	private String value;

	private Text cKey;

	private Text cValue;

	public MapEntryDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Msg.getString("MapEntryDialog.Title")); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The area's layout is a GridLayout from Dialog. Setting it to two columns puts each label
		// beside its field.
		Composite panel = (Composite) super.createDialogArea(parent);
		((GridLayout) panel.getLayout()).numColumns = 2;
		cKey = createField(panel, Msg.getString("MapEntryDialog.KeyLabel"), key); //$NON-NLS-1$
		cValue = createField(panel, Msg.getString("MapEntryDialog.ValueLabel"), value); //$NON-NLS-1$
		return panel;
	}

	private Text createField(Composite panel, String label, String initial) {
		new Label(panel, SWT.NONE).setText(label);
		Text text = new Text(panel, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// A width of 200 horizontal dialog units scales with the dialog font instead of being a
		// fixed number of pixels.
		gd.widthHint = convertHorizontalDLUsToPixels(200);
		text.setLayoutData(gd);
		text.setText(StringTools.safeString(initial));
		return text;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	protected void okPressed() {
		// The text is read before super.okPressed, which closes the dialog and disposes the text
		// widgets.
		key = cKey.getText();
		value = cValue.getText();
		super.okPressed();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
