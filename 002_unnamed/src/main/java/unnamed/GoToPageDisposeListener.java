/*
 * When the dialog's widget is disposed, disposes its OK button and then its page text field; both
 * fields must be set before this runs.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

public final class GoToPageDisposeListener implements DisposeListener
{

    private GoToPageDialog dialog;

    public GoToPageDisposeListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void widgetDisposed(final DisposeEvent e)
    {
        this.dialog.okButton.dispose();
        this.dialog.pageText.dispose();
    }
}
