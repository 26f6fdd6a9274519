package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user selects the "actual size" option in
 * {@link PageSetupDialog}.
 *
 */
final class PageSetupActualSizeListener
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
    PageSetupActualSizeListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Selects the "actual size" page sizing.
     *
     * Called when the option is selected.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Scaling code 1 must match the actual size check in PageSetupDialog.open. Settings stay
        // untouched until Ok is pressed.
        this.dialog.scaling = 1;
    }
}
