/*
 * On whatever event it is registered for, moves keyboard focus back to the page canvas the
 * go-to-page dialog was built with.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class GoToPageFocusListener implements Listener
{
    private GoToPageDialog dialog;

    public GoToPageFocusListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void handleEvent(final Event event)
    {
        this.dialog.canvas.setFocus();
    }
}
