package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class FlagOffSelectionListener extends SelectionAdapter
{
    private FindDialog owner;

    public FlagOffSelectionListener(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        // Sets owner.forward to false on any selection, whatever the selection state.
        this.owner.forward = false;
    }
}
