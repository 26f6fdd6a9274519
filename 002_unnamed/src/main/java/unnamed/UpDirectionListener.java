/*
 * On selection, clears the find dialog's forward flag; DownDirectionListener sets it again, so
 * whichever of the two fired last decides the flag.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class UpDirectionListener extends SelectionAdapter
{
    private FindDialog owner;

    public UpDirectionListener(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        this.owner.forward = false;
    }
}
