/*
 * Applies the page-jump logic of the OK button to a Return traversal event, so pressing Enter and
 * clicking OK behave alike: parse the trimmed text, check it against the page count, jump and
 * close. Bad input gets the same message box, restored current page and selected field.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

public final class GoToPageTraverseListener implements Listener
{
    private GoToPageDialog dialog;

    public GoToPageTraverseListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void handleEvent(final Event event)
    {
        // Only Return acts; any other traversal detail is ignored here.
        if (event.detail == SWT.TRAVERSE_RETURN)
        {
            int pg = 0;
    		final String text = this.dialog.pageText.getText().trim();
    		try
    		{
    			// Fails for non-integers such as "x" or "1.5" and for text that is empty after
    			// trimming.
    			pg = Integer.parseInt(text);
    		}
    		catch (final Exception ex)
    		{
    			final MessageBox mb = new MessageBox(this.dialog.shell, SWT.OK | SWT.ICON_INFORMATION);
    			mb.setText("JPview");
    			mb.setMessage("There is no page numbered '" + text + "' in this document. ");
    			mb.open();
    			this.dialog.pageText.setText(Integer.toString(this.dialog.currentPage));
    			this.dialog.pageText.setFocus();
    			this.dialog.pageText.selectAll();
    			return;
    		}
    		try
    		{
    			// Same 1 to pageCount check as the OK button; an out-of-range number is thrown
    			// into the catch, so one message covers both kinds of failure.
    			if (pg <= 0 || pg > this.dialog.pageCount)
                {
                    throw new Exception();
                }

    			// Entered pages are one-based, the canvas index zero-based: typing 1 goes to index
    			// 0.
    			this.dialog.canvas.goToPage(pg - 1);
    			this.dialog.canvas.setFocus();
    			// Focus returns to the canvas before the shell closes; an exception from goToPage
    			// also reaches the catch and shows the no-page message.
    			this.dialog.shell.close();
    		}
    		catch (final Exception ex2)
    		{
    			final MessageBox mb = new MessageBox(this.dialog.shell, SWT.OK | SWT.ICON_INFORMATION);
    			mb.setText("JPview");
    			mb.setMessage("There is no page numbered '" + text + "' in this document. ");
    			mb.open();
    			this.dialog.pageText.setText(Integer.toString(this.dialog.currentPage));
    			this.dialog.pageText.setFocus();
    			this.dialog.pageText.selectAll();
    		}
        }
    }
}
