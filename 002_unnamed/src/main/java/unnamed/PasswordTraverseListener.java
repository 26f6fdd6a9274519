package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Used by a {@link PasswordDialog} to listen if a user presses enter after
 * entering a password. In those cases, similar to clicking OK, the content of
 * the text component is stored and the dialog needs to be closed.
 *
 */
final class PasswordTraverseListener
    implements Listener
{
    /**
     * Dialog containing the traversal text components.
     */
    private PasswordDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog
     * Password dialog for which this listener was created.
     */
    PasswordTraverseListener(final PasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Called when the return key is pressed in the password text
     * component in the {@link PasswordDialog}. The operation is then similar
     * to pressing Ok.
     */
    @Override
    public final void handleEvent(final Event event)
    {
        // Only Return is handled. Other traversals such as Tab keep their default behaviour,
        // because event.doit is left unchanged.
        if (event.detail == SWT.TRAVERSE_RETURN)
        {
            // Empty input resets password to null and keeps the dialog open, so open() never
            // returns an empty string. Focus already sits in the text field.
            this.dialog.password = new String(this.dialog.passwordText.getText());

            if (!this.dialog.password.isEmpty())
            {
                this.dialog.shell.close();
            }
            else
            {
                this.dialog.password = null;
            }
        }
    }
}
