/*
 * Enables the find dialog's search button while the edited Text widget holds at least one
 * character and disables it when emptied; no trimming is done, so spaces count.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public final class NonEmptyTextEnabler implements ModifyListener
{
    private FindDialog owner;

    public NonEmptyTextEnabler(final FindDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public final void modifyText(final ModifyEvent event)
    {
        if (((Text) event.widget).getText().length() > 0)
        {
            this.owner.searchButton.setEnabled(true);
        }
        else
        {
            this.owner.searchButton.setEnabled(false);
        }
    }
}
