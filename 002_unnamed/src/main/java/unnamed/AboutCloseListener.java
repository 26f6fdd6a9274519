package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the About dialog when the OK button is clicked.
 */
public final class AboutCloseListener extends SelectionAdapter {

    /** The about dialog to close. */
    private AboutDialog owner;

    /**
     * Constructs the listener.
     *
     * @param dialog the about dialog to close on selection
     */
    public AboutCloseListener(AboutDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Closes the about dialog when selected.
     *
     * @param event the selection event (ignored)
     */
    public final void widgetSelected(SelectionEvent event) {
        // Closing the dialog shell disposes it unless a close listener vetoes it.
        owner.dialogShell.close();
    }
}
