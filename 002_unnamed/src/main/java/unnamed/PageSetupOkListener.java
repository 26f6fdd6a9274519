package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens if a user confirms and closes the {@link PageSetupDialog}.
 *
 */
final class PageSetupOkListener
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
     * Dialog containing the Ok button
     */
    PageSetupOkListener(final PageSetupDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     *
     * Stores the selected values in the settings and closes the
     * {@link PageSetupDialog}
     *
     * Called when the Ok button is pressed.
     */
    @Override
    public final void widgetSelected(final SelectionEvent selectionEvent)
    {
        // This is the only place the settings are written, so Cancel and the title-bar close leave
        // them unchanged. Both values are written even when neither was changed.
        this.dialog.settings.setOrientation(this.dialog.orientation);
        this.dialog.settings.setScaling(this.dialog.scaling);

        this.dialog.shell.close();
    }
}
