package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Remembers the saved location of the find dialog between
 * open/close cycles.
 */
public final class FindDialogLocationListener implements Listener {

    /** The find dialog whose location is tracked. */
    private FindDialog dialog;

    /**
     * Constructs the listener.
     *
     * @param dialog the find dialog to track location for
     */
    public FindDialogLocationListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Records the current dialog position as its saved location.
     *
     * @param event the event
     */
    public final void handleEvent(Event event) {
        // Stores the shell location each time this fires, so the last recorded position outlives
        // the closed shell.
        dialog.savedLocation = dialog.findShell.getLocation();
    }
}
