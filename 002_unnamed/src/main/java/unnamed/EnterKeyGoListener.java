/*
 * Runs the owning find dialog's search on a Return traversal event, but only while its search text
 * field holds at least one character; other traversals are ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class EnterKeyGoListener implements Listener
{
    private FindDialog owner;

    public EnterKeyGoListener(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void handleEvent(final Event event)
    {
        if (event.detail == SWT.TRAVERSE_RETURN && this.owner.searchText.getText().length() > 0)
        {
            this.owner.performSearch();
        }
    }
}
