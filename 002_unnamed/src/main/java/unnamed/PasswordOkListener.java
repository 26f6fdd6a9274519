package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user confirms the password dialog.
 *
 */
final class PasswordOkListener
    extends SelectionAdapter
{
    /**
     * Dialog displaying the components.
     */
    private PasswordDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog
     * Dialog containing the Ok button
     */
    PasswordOkListener(final PasswordDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Called when the Ok button is pressed.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Store the string in the text component, and close the dialog if it
        // isn't empty. When the text component is empty, the user has to
        // enter a password, or cancel the operation.
        this.dialog.password = new String(this.dialog.passwordText.getText());

        if (!this.dialog.password.isEmpty())
        {
            this.dialog.shell.close();
        }
        else
        {
            // Null rather than an empty string, so open() still returns null if the window is then
            // closed from the title bar.
            this.dialog.password = null;
            // Focus goes back to the field so the user can type right away. The dialog stays open.
            this.dialog.passwordText.setFocus();
        }
    }
}
