package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class GoToPageKeyListener implements Listener
{
    private GoToPageDialog dialog;

    public GoToPageKeyListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void handleEvent(final Event event)
    {
        // Every event handled here returns keyboard focus to the page canvas.
        this.dialog.canvas.setFocus();
    }
}
