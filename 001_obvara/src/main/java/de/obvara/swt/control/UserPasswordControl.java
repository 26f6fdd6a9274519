/*
 * Lays out a two-column grid with a label and a single-line text field in each row: the user name
 * comes first, then a password field whose characters SWT masks. The getters read the widgets'
 * current text directly, because the class keeps no copy of either string.
 */
package de.obvara.swt.control;

import de.obvara.tools.string.StringTools;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A user name field above a masked password field, each with its label.
 * 
 */
public class UserPasswordControl extends Composite {

	private final Text userNameText;

	private final Text passwordText;

	public UserPasswordControl(Composite parent, int style) {
		super(parent, style);
		// The columns are not of equal width. Each label keeps its natural width, and each text
		// field fills the rest because its GridData grabs horizontal space.
		GridLayout layout = new GridLayout(2, false);
		SWTTools.configureLayout(layout, false);
		setLayout(layout);
		new Label(this, SWT.NONE).setText("User name:"); //$NON-NLS-1$
		userNameText = new Text(this, SWT.SINGLE | SWT.BORDER);
		userNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(this, SWT.NONE).setText("Password:"); //$NON-NLS-1$
		passwordText = new Text(this, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	public String getPassword() {
		return passwordText.getText();
	}

	public String getUserName() {
		return userNameText.getText();
	}

	/**
	 * @param userName
	 *            The name to show; null shows an empty field.
	 */
	public void setUserName(String userName) {
		userNameText.setText(StringTools.safeString(userName));
	}
}
