/*
 * On selection, sets the owning find dialog's forward flag to true; UpDirectionListener clears the
 * same flag, so whichever fired last decides it.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class DownDirectionListener extends SelectionAdapter
{
    private FindDialog owner;

    public DownDirectionListener(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
    	this.owner.forward = true;
    }
}
