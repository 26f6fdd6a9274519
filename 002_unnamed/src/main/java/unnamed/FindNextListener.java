/*
 * Runs the owning find dialog's search each time the button it is attached to is selected, holding
 * only a reference to that dialog.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class FindNextListener extends SelectionAdapter
{
    private FindDialog owner;

    public FindNextListener(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
    	// Calls performSearch without checking the search text, unlike EnterKeyGoListener.
    	this.owner.performSearch();
    }
}
