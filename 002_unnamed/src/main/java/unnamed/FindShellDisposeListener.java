/*
 * On the event it receives, asks the find dialog to save its location first, then disposes the
 * dialog's search button and search text field.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class FindShellDisposeListener implements Listener
{
    private FindDialog owner;

    public FindShellDisposeListener(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void handleEvent(final Event event)
    {
        this.owner.saveLocation();
        this.owner.searchButton.dispose();
        this.owner.searchText.dispose();
    }
}
