package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user selects the "shrink oversized pages" option in
 * {@link PageSetupDialog}.
 *
 */
final class ShrinkOversizedListener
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
    ShrinkOversizedListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Selects the "shrink oversized pages" page sizing.
     *
     * Called when the option is selected.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // Scaling code 2 is also the constructor default and must match the shrink check in
        // PageSetupDialog.open. Settings stay untouched until Ok.
        this.dialog.scaling = 2;
    }
}
