/*
 * Copies the check state of the given button into the find dialog's matchCase flag whenever that
 * button is selected, so the flag follows the button rather than toggling.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public final class MatchCaseListener extends SelectionAdapter
{
    private FindDialog owner;
    /**
     * The button whose selection is read; the event itself is not consulted.
     */
    private final Button button;

    public MatchCaseListener(final FindDialog owner, final Button button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
	public final void widgetSelected(final SelectionEvent e)
    {
        if (this.button.getSelection())
        {
            this.owner.matchCase = true;
        }
        else
        {
            this.owner.matchCase = false;
        }
    }
}
