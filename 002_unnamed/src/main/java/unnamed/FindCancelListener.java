package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the find dialog when the Cancel button is clicked.
 */
public final class FindCancelListener extends SelectionAdapter {

    /** The find dialog to close. */
    private FindDialog dialog;

    /**
     * Constructs the listener.
     *
     * @param dialog the find dialog to close on selection
     */
    public FindCancelListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the find dialog when selected.
     *
     * @param event the selection event (ignored)
     */
    public final void widgetSelected(SelectionEvent event) {
        // Closing the find shell disposes it unless a close listener vetoes it.
        dialog.findShell.close();
    }
}
