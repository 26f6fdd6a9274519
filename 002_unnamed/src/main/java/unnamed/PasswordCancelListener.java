package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user cancels the password dialog.
 *
 */
final class PasswordCancelListener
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
     * Dialog containing the cancel button
     */
    PasswordCancelListener(final PasswordDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Called when the Cancel button is pressed.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Setting null before closing ensures open() returns null for Cancel. Closing disposes the
        // shell and ends the event loop in open().
        this.dialog.password = null;
        this.dialog.shell.close();
    }
}
