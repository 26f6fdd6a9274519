package de.obvara.swt.dialog;

import de.obvara.tools.concurrent.ThreadTools;
import de.obvara.tools.message.MessageBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * This dialog enables the "OK" button after a given delay in seconds.
 * </p>
 * 
 */
public class DelayDialog extends Dialog {

	private static final MessageBundle Msg = PACKAGE.Messages;

	private String title;

	private String message;

	private int currentDelay;

	private Label continueLabel;

	private Label timeLabel;

	private Button okButton;

	/**
	 * delay is counted in seconds, once per pass of the countdown in open.
	 */
	public DelayDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, int delay) {
		super(parentShell);
		this.currentDelay = 0;
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.currentDelay = delay;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 * 
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 * 
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		this.okButton = createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		// OK is the only button and starts disabled; enableContinue turns it on when the countdown
		// ends.
		this.okButton.setEnabled(false);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 * 
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		Label label = new Label(composite, SWT.WRAP);
		label.setText(message);
		GridData data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		this.timeLabel = new Label(composite, SWT.WRAP);
		// Called after timeLabel exists, because it writes into that label.
		updateTimeLabel();
		data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
		this.timeLabel.setLayoutData(data);
		this.timeLabel.setFont(parent.getFont());

		this.continueLabel = new Label(composite, SWT.WRAP);
		this.continueLabel.setText(Msg.getString("DelayDialog.ContinueLabel"));
		data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
		this.continueLabel.setLayoutData(data);
		this.continueLabel.setFont(parent.getFont());
		this.continueLabel.setEnabled(false);

		applyDialogFont(composite);
		return composite;
	}

	protected void enableContinue() {
		this.continueLabel.setEnabled(true);
		this.okButton.setEnabled(true);
	}

	/**
	 * <p>
	 * Return the Button used to execute the OK action.
	 * </p>
	 * 
	 * @return The OK button; null before the button bar is created.
	 */
	protected Button getOkButton() {
		return this.okButton;
	}

	/**
	 * @see org.eclipse.jface.window.Window#open()
	 * 
	 */
	@Override
	public int open() {
		// Lowers currentDelay by one each second and shows the new value. A delay of 0 or less
		// enables OK at once. The countdown sleeps on a thread of its own and hands each change to
		// the UI thread, where it is shown while the dialog is open.
		create();
		final Display display = getShell().getDisplay();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				while (DelayDialog.this.currentDelay > 0) {
					ThreadTools.sleep(1000L);
					DelayDialog.this.currentDelay--;
					showLater(display, DelayDialog.this::updateTimeLabel);
				}
				showLater(display, DelayDialog.this::enableContinue);
			}
		};
		Thread countdown = new Thread(r, "DelayDialog countdown"); //$NON-NLS-1$
		countdown.setDaemon(true);
		countdown.start();
		return super.open();
	}

	/**
	 * Runs update on the UI thread, unless the dialog is closed by then.
	 */
	private void showLater(Display display, Runnable update) {
		display.asyncExec(() -> {
			if (getShell() != null) {
				update.run();
			}
		});
	}

	protected void updateTimeLabel() {
		this.timeLabel.setText(Msg.getString("DelayDialog.TimeLabel",
				String.valueOf(this.currentDelay)));
	}
}
