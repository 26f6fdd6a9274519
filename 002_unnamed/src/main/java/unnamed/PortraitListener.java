package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user selects the portrait option for the orientation in
 * {@link PageSetupDialog}.
 *
 */
final class PortraitListener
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
    PortraitListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Selects portrait printing orientation.
     *
     * Called when the option is selected.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Code 1 must match the portrait check in PageSetupDialog.open. Only the dialog field
        // changes; settings are written when Ok is pressed.
        this.dialog.orientation = 1;
    }
}
