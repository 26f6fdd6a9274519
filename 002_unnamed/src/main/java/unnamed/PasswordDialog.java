/*
 * Shows a modal prompt asking for a document's password and returns the entered text from open, or
 * null if the user cancels or closes the window. open builds a warning icon beside a message
 * naming the document, a masked single-line text field, and Ok and Cancel buttons, then blocks in
 * an event loop until the shell is disposed. The listeners share state through the password field:
 * Ok and the Return key copy the text into it and close only when it is non-empty, while Cancel
 * clears it to null before closing. A dispose listener releases the Ok button and the text field.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for entering the password for a document.
 *
 */
public final class PasswordDialog
    extends Dialog
{
    /**
     * Parent {@link Shell}.
     */
    private final Shell parentShell;

    /**
     * Dialog {@link Shell}.
     */
    final Shell shell;

    /**
     * Name of the document that is protected.
     */
    private final String documentName;

    /**
     * Ok {@link Button}, needs to be accessed by {@link ShellDisposeListener}.
     */
    Button okButton;

    /**
     * The password {@link Text}, needs to be accessed by
     * {@link ShellDisposeListener}.
     */
    Text passwordText;

    /**
     * The password that was entered or null when the user didn't enter
     * anything or clicked the cancel button.
     */
    String password;

    /**
     * Constructor.
     *
     * @param parentShell
     * Parent {@link Shell}
     *
     * @param documentName
     * Name of the document for which the user needs to enter a password.
     */
    public PasswordDialog(final Shell parentShell, final String documentName)
    {
        super(parentShell, SWT.NONE);

        this.parentShell = parentShell;
        this.documentName = documentName;

        // The shell is created once here and disposed when closed, so each instance supports a
        // single open call.
        this.shell = new Shell(parentShell, 
            SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
    }

    /**
     * Opens the dialog.
     *
     * @return The password that was entered, or null when the operation was
     * canceled or nothing was entered.
     */
    public final Object open()
    {
        // Initialize password to null, until we know for sure that the user
        // has clicked "Ok" and that he has entered something in the password
        // text component
        this.password = null;

        this.shell.setText("Password");

        // Dispose the Ok button and the password text when the shell is
        // disposed
        this.shell.addListener(SWT.Dispose, new ShellDisposeListener(this));

        GridData gridData;

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.BEGINNING;
        this.shell.setLayoutData(gridData);

        // A single column stacks the message row, the password row and the button row from top to
        // bottom.
        final GridLayout shellLayout = new GridLayout(1, false);
        shellLayout.marginWidth = 0;
        shellLayout.marginHeight = 0;
        shellLayout.marginBottom = 15;
        shellLayout.marginTop = 20;
        shellLayout.marginLeft = 20;
        shellLayout.marginRight = 20;
        shellLayout.verticalSpacing = 12;
        shellLayout.horizontalSpacing = 0;
        this.shell.setLayout(shellLayout);

        final Composite messageComposite = new Composite(this.shell, SWT.NONE);

        final GridLayout messageCompositeLayout = new GridLayout(2, false);
        messageCompositeLayout.marginWidth = 0;
        messageCompositeLayout.marginHeight = 0;
        messageCompositeLayout.marginBottom = 0;
        messageCompositeLayout.marginTop = 0;
        messageCompositeLayout.marginLeft = 0;
        messageCompositeLayout.marginRight = 0;
        messageCompositeLayout.verticalSpacing = 0;
        messageCompositeLayout.horizontalSpacing = 12;
        messageComposite.setLayout(messageCompositeLayout);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.BEGINNING;
        // The 450-pixel width hint bounds the message row, giving the wrapping label a width to
        // wrap within instead of one long line.
        gridData.widthHint = 450;
        messageComposite.setLayoutData(gridData);

        // Display.getCurrent returns null off the user-interface thread, so open has to run on
        // that thread for this call to succeed.
        final Image image = Display.getCurrent().getSystemImage(SWT.ICON_WARNING);

        final Label imageLabel = new Label(messageComposite, SWT.NONE);
        imageLabel.setImage(image);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.BEGINNING;
        imageLabel.setLayoutData(gridData);

        imageLabel.pack();

        final Label messageLabel = new Label(messageComposite, SWT.WRAP);
        // String concatenation turns a null document name into the word null inside the quotes
        // rather than throwing.
        messageLabel.setText("'" + this.documentName + "' is protected. " +
            "Please enter a password to open the document.");

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.BEGINNING;
        messageLabel.setLayoutData(gridData);

        messageLabel.pack();

        messageComposite.pack();

        final Composite passwordComposite = new Composite(this.shell, SWT.NONE);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        // This row is centered under the wider message row, keeping the caption and field together
        // in the middle.
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.verticalAlignment = GridData.BEGINNING;
        passwordComposite.setLayoutData(gridData);

        final GridLayout passwordCompositeLayout = new GridLayout(2, false);
        passwordCompositeLayout.marginWidth = 0;
        passwordCompositeLayout.marginHeight = 0;
        passwordCompositeLayout.marginBottom = 0;
        passwordCompositeLayout.marginTop = 0;
        passwordCompositeLayout.marginLeft = 0;
        passwordCompositeLayout.marginRight = 0;
        passwordCompositeLayout.verticalSpacing = 0;
        passwordCompositeLayout.horizontalSpacing = 12;
        passwordComposite.setLayout(passwordCompositeLayout);

        final Label passwordLabel = new Label(passwordComposite, SWT.NONE);
        passwordLabel.setText("Password: ");

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.END;
        gridData.verticalAlignment = GridData.CENTER;
        // The label grabs spare width and aligns to its end, pushing the caption against the text
        // field.
        passwordLabel.setLayoutData(gridData);

        passwordLabel.pack();

        // PASSWORD masks the typed characters; the field is kept on the dialog so the Ok, Return
        // and dispose listeners can reach it.
        this.passwordText = new Text(passwordComposite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.widthHint = 190;
        this.passwordText.setLayoutData(gridData);

        this.passwordText.pack();

        // Return acts like Ok: a non-empty entry is copied into password and the shell closes,
        // while an empty entry leaves the dialog open with password null.
        this.passwordText.addListener(SWT.Traverse, new PasswordTraverseListener(this));

        passwordComposite.pack();

        final Composite buttonComposite = new Composite(this.shell, SWT.NONE);

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.END;
        gridData.verticalAlignment = GridData.BEGINNING;
        buttonComposite.setLayoutData(gridData);

        final GridLayout buttonCompositeLayout = new GridLayout(2, false);
        buttonCompositeLayout.marginWidth = 0;
        buttonCompositeLayout.marginHeight = 0;
        buttonCompositeLayout.marginBottom = 0;
        buttonCompositeLayout.marginTop = 2;
        buttonCompositeLayout.marginLeft = 0;
        buttonCompositeLayout.marginRight = 0;
        buttonCompositeLayout.verticalSpacing = 0;
        buttonCompositeLayout.horizontalSpacing = 12;
        buttonComposite.setLayout(buttonCompositeLayout);

        this.okButton = new Button(buttonComposite, SWT.PUSH);
        this.okButton.setText("OK");

        // Calculate width and height of the button that's required
        final GC gc = new GC(this.okButton);
        // Both buttons are sized from this fixed sample extent, not their captions, so they match;
        // a 42 by 15 extent, for example, gives 75 by 23.
        final Point size = gc.textExtent("0123456");
        gc.dispose();

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.heightHint = size.y + 8;
        gridData.widthHint = size.x + 33;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.CENTER;
        this.okButton.setLayoutData(gridData);

        // Ok closes only on a non-empty entry; an empty field resets password to null and returns
        // focus to the field, so the dialog cannot be confirmed blank.
        this.okButton.addSelectionListener(new PasswordOkListener(this));

        final Button cancelButton = new Button(buttonComposite, SWT.PUSH);
        cancelButton.setText("Cancel");

        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.heightHint = size.y + 8;
        gridData.widthHint = size.x + 33;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.CENTER;
        cancelButton.setLayoutData(gridData);

        // Cancel sets password to null before closing, replacing any value stored earlier.
        cancelButton.addSelectionListener(new PasswordCancelListener(this));

        buttonComposite.pack();

        this.shell.pack();

        // Place the dialog in the center of the parent
        final Rectangle parentBounds = this.parentShell.getBounds();
        final Point shellSize = this.shell.getSize();
        // The dialog is centered by halving the size difference on each axis; a 500-high dialog
        // over a 300-high parent at y 50 lands at 50 + (300 - 500) / 2 = -50.
        this.shell.setLocation(
            parentBounds.x + (parentBounds.width - shellSize.x) / 2,
            parentBounds.y + (parentBounds.height - shellSize.y) / 2);

        this.shell.open();

        final Display display = this.parentShell.getDisplay();
        // Events are dispatched until Ok, Return, Cancel or the title-bar close disposes the
        // shell, and the dispose listener runs during that disposal.
        while (!this.shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }

        // Since password starts null and every listener leaves it either null or non-empty when
        // the shell closes, the caller gets a non-empty string or null, never an empty string.
        return this.password;
    }
}
