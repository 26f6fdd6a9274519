/*
 * Handles the OK button of the go-to-page dialog: parses the trimmed field text as a one-based
 * page, jumps the canvas there and closes the dialog. Bad input shows a message box, puts the
 * current page number back in the field and selects it for retyping.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

public final class GoToPageOkListener extends SelectionAdapter
{
    private GoToPageDialog dialog;

    public GoToPageOkListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void widgetSelected(final SelectionEvent e)
    {
        int pg = 0;
		final String text = this.dialog.pageText.getText().trim();
		try
		{
			// Any non-integer, such as "abc", "2.5" or text that is empty after trimming, fails
			// here and takes the early-return path.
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
			// Valid pages run from 1 to pageCount; with 10 pages, 0 and 11 are thrown into the
			// catch below, which shows the same message as a parse failure.
			if (pg <= 0 || pg > this.dialog.pageCount)
            {
                throw new Exception();
            }

			// Converts to the canvas's zero-based index: entering 3 goes to page index 2. An
			// exception from goToPage or setFocus also lands in the catch below.
			this.dialog.canvas.goToPage(pg - 1);
			this.dialog.canvas.setFocus();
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
