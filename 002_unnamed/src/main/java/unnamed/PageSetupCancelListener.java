package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user cancels the {@link PageSetupDialog}.
 *
 */
final class PageSetupCancelListener
    extends SelectionAdapter
{
    /**
     * Dialog displaying the components.
     */
    private PageSetupDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog
     * Dialog containing the cancel button
     */
    PageSetupCancelListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Closes the {@link PageSetupDialog}
     *
     * Called when the Cancel button is pressed.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Closing disposes the shell, which ends the event loop in PageSetupDialog.open. The
        // dialog's fields are discarded, and the settings keep their earlier values.
        this.dialog.shell.close();
    }
}
