package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listens if the password shell of a {@link PasswordDialog} is disposed, and
 * then disposes the Ok button and the password text explicitly.
 *
 */
final class ShellDisposeListener
    implements Listener
{
    /**
     * Password dialog for which this listener was created.
     */
    private PasswordDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog
     * Password dialog whose components need to be disposed explicitly when
     * its shell is disposed
     */
    ShellDisposeListener(final PasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Dispose the password text and Ok button components.
     */
    @Override
    public final void handleEvent(final Event event)
    {
        // Runs on any disposal: Ok, Cancel, Return or the title-bar close. Both fields are
        // assigned in open() before the shell can be disposed, so neither is null here.
        this.dialog.okButton.dispose();
        this.dialog.passwordText.dispose();
    }
}
