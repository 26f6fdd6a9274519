package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user selects the landscape option for the orientation in
 * {@link PageSetupDialog}.
 *
 */
final class LandscapeListener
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
     * Dialog used to display the form components
     */
    LandscapeListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Selects landscape printing orientation.
     *
     * Called when the option is selected.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Code 2 must match the landscape check in PageSetupDialog.open. Only the dialog field
        // changes; settings are written when Ok is pressed.
        this.dialog.orientation = 2;
    }
}
