/*
 * Closes the go-to-page dialog's own shell when selected, leaving the canvas page unchanged; the
 * OK and Return handlers close the same shell after a valid jump.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class GoToPageCancelListener extends SelectionAdapter
{
    private GoToPageDialog dialog;

    public GoToPageCancelListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void widgetSelected(final SelectionEvent e)
    {
        this.dialog.shell.close();
    }
}
