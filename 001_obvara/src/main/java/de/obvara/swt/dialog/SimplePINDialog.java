/*
 * Shows a modal JFace dialog that asks for a PIN in a masked single-line field, next to a key icon
 * and a message. createContents loads the three icons before the base class builds the dialog area
 * and the buttons, which both read them. A dispose listener on the shell frees the icons again.
 * Pressing OK copies the typed text into a char array and blanks the field, and getPassword then
 * hands that array out once. The message can be set before the dialog is created; otherwise a text
 * from the message bundle is shown.
 */
package de.obvara.swt.dialog;

import de.obvara.tools.authenticate.IPasswordProvider;
import de.obvara.tools.enumeration.common.EnumIconSize;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.prompter.IPrompter;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for entry of a PIN.
 * 
 */
public class SimplePINDialog extends Dialog implements IPasswordProvider,
		IPrompter {

	private static final MessageBundle Msg = PACKAGE.Messages;

	public static final String IMG_KEY = "icons/key"; //$NON-NLS-1$

	public static final String IMG_OK = "icons/ok"; //$NON-NLS-1$

	public static final String IMG_CANCEL = "icons/cancel"; //$NON-NLS-1$

	private Image keyImage;

	private Image okImage;

	private Image cancelImage;

	private Text pinText;

	private char[] pin;

	private String message;

	public SimplePINDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void cancelPressed() {
		// Blanking the field on cancel leaves no typed PIN in the widget; pin itself is assigned
		// only in okPressed.
		pinText.setText(""); //$NON-NLS-1$
		super.cancelPressed();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		SWTTools.configureShell(newShell);
		newShell.setText(Msg.getString("PINDialog.Title")); //$NON-NLS-1$
		// Tying freeImages to shell disposal releases the icons however the dialog is closed.
		newShell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				freeImages();
			}
		});
	}

	@Override
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		Button button = super.createButton(parent, id, label, defaultButton);
		// Only OK and Cancel get an icon. setButtonLayoutData runs again after the image is set,
		// so the button size is computed with the icon in place.
		if (id == IDialogConstants.OK_ID) {
			button.setImage(okImage);
			setButtonLayoutData(button);
		} else if (IDialogConstants.CANCEL_ID == id) {
			button.setImage(cancelImage);
			setButtonLayoutData(button);
		}
		return button;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The images must exist before super.createContents, because that call reaches
		// createDialogArea and createButton, which read keyImage, okImage and cancelImage.
		loadImages();
		return super.createContents(parent);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		SWTTools.configureLayout(layout, true);
		composite.setLayout(layout);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 300;
		composite.setLayoutData(gd);
		Label imageLabel = new Label(composite, SWT.NONE);
		imageLabel.setImage(keyImage);
		gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		// Spanning two rows keeps the icon beside both the message and the PIN field.
		gd.verticalSpan = 2;
		imageLabel.setLayoutData(gd);
		Label label = new Label(composite, SWT.WRAP);
		// The message is read once here, so setMessage only has an effect if it is called before
		// the dialog is created.
		label.setText(getMessage());
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalIndent = 10;
		label.setLayoutData(gd);
		pinText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.LEFT
				| SWT.PASSWORD);
		pinText.setTextLimit(40);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalIndent = 10;
		pinText.setLayoutData(gd);
		pinText.setFocus();
		return composite;
	}

	/**
	 * Each image field stays null until loadImages runs, hence the checks.
	 */
	protected void freeImages() {
		if (keyImage != null) {
			keyImage.dispose();
		}
		if (okImage != null) {
			okImage.dispose();
		}
		if (cancelImage != null) {
			cancelImage.dispose();
		}
	}

	public String getMessage() {
		if (message == null) {
			return Msg.getString("PINDialog.Label"); //$NON-NLS-1$
		} else {
			return message;
		}
	}

	/**
	 * Hands the PIN to the caller once. The field is reset to null, so a second call, or a call
	 * with no OK before it, returns null.
	 */
	public char[] getPassword() {
		char[] result = pin;
		pin = null;
		return result;
	}

	private void loadImages() {
		ClassLoader cl = getClass().getClassLoader();
		keyImage = SWTTools.getImage(IMG_KEY, getClass(), cl,
				EnumIconSize.LARGE, getShell().getDisplay(), true);
		okImage = SWTTools.getImage(IMG_OK, getClass(), cl, EnumIconSize.SMALL,
				getShell().getDisplay(), true);
		cancelImage = SWTTools.getImage(IMG_CANCEL, getClass(), cl,
				EnumIconSize.SMALL, getShell().getDisplay(), true);
	}

	@Override
	protected void okPressed() {
		// The text is taken before the base class closes the dialog and its widgets go away.
		pin = pinText.getText().toCharArray();
		pinText.setText(""); //$NON-NLS-1$
		super.okPressed();
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		if (getShell() == null)
			return;
		getShell().setText(title);
	}

}
