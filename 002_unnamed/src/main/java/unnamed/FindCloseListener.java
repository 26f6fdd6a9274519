package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the find dialog when the Close button is clicked.
 */
public final class FindCloseListener extends SelectionAdapter {

    /** The find dialog to close. */
    private FindDialog dialog;

    /**
     * Constructs the listener.
     *
     * @param mf the find dialog to close on selection
     */
    public FindCloseListener(FindDialog mf) {
        this.dialog = mf;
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
