package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user selects the "fit" option in {@link PageSetupDialog}.
 *
 */
final class FitListener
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
    FitListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Selects the "fit" page sizing.
     *
     * Called when the option is selected.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Scaling code 0 must match the fit check in PageSetupDialog.open. Settings stay untouched
        // until Ok is pressed.
        this.dialog.scaling = 0;
    }
}
