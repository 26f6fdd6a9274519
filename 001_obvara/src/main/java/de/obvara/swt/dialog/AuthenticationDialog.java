/*
 * Asks for a user name and password in a JFace dialog whose prompt names an optional realm. A user
 * name given through setUsername before open prefills the control. okPressed copies both entries
 * into fields before the dialog closes, so getUsername and getPassword can be read after open
 * returns.
 */
package de.obvara.swt.dialog;

import de.obvara.swt.control.UserPasswordControl;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AuthenticationDialog extends Dialog {

	private static final MessageBundle Msg = PACKAGE.Messages;

	private char[] password;

	private UserPasswordControl userPasswordControl;

	private String realm;

	private String username;

	public AuthenticationDialog(final Shell parentShell) {
		// A null realm is allowed; createDialogArea then builds the prompt with length 0.
		this(parentShell, null);
	}

	public AuthenticationDialog(final Shell parentShell, final String realm) {
		super(parentShell);

		this.realm = realm;
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		SWTTools.configureShell(newShell);
		newShell.setText(Msg.getString("AuthenticationDialog.Title"));
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);

		final Label label = new Label(composite, SWT.NONE);
		// The prompt gets the realm's length as well as the realm itself, with 0 standing for a
		// null realm.
		int length = 0;
		if (this.realm != null) {
			length = this.realm.length();
		}

		label.setText(Msg.getString("AuthenticationDialog.LabelPrompt",
				Integer.valueOf(length), this.realm));

		this.userPasswordControl = new UserPasswordControl(composite, SWT.NONE);
		this.userPasswordControl.setLayoutData(new GridData(SWT.FILL, SWT.NONE,
				true, false));
		// Stays empty unless setUsername was called before the dialog area is created.
		this.userPasswordControl.setUserName(getUsername());

		return composite;
	}

	/**
	 * @return The password.
	 */
	public char[] getPassword() {
		// Returns a copy, so a caller clearing it leaves the stored password unchanged. The
		// password is only set in okPressed, so it is null before OK and after Cancel.
		return this.password == null ? null : this.password.clone();
	}

	/**
	 * @return The username.
	 */
	public String getUsername() {
		return this.username;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed, because that call closes the dialog and disposes the
		// control. The password is kept as a char array; getPassword hands out copies of it.
		this.password = this.userPasswordControl.getPassword().toCharArray();
		// Overwrites any prefilled name with what the user typed.
		this.username = this.userPasswordControl.getUserName();

		super.okPressed();
	}

	/**
	 * Set the username to prefill the userPasswordControl.
	 * 
	 * @param username
	 */
	public void setUsername(final String username) {
		this.username = username;

	}

}
