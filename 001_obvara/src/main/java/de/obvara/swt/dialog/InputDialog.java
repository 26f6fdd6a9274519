package de.obvara.swt.dialog;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * JFace's input dialog, whose field can also mask a password or take several lines.
 * 
 */
public class InputDialog extends org.eclipse.jface.dialogs.InputDialog {

	private final boolean password;

	private boolean multiline;

	/**
	 * @param validator
	 *            May be null.
	 * @param password
	 *            True masks the input.
	 */
	public InputDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, IInputValidator validator,
			String initialValue, boolean password) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
		this.password = password;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		if (multiline) {
			((GridData) getText().getLayoutData()).heightHint = convertHeightInCharsToPixels(5);
		}
		return area;
	}

	@Override
	protected int getInputTextStyle() {
		if (multiline) {
			return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL;
		}
		return password ? super.getInputTextStyle() | SWT.PASSWORD : super.getInputTextStyle();
	}

	/**
	 * Must be called before the dialog opens.
	 */
	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}
}
