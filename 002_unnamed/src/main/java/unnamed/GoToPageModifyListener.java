/*
 * Keeps the go-to-page OK button enabled exactly while the edited Text widget is non-empty; spaces
 * count as text here, so a lone space enables the button and is rejected later when the trimmed
 * text fails to parse.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public final class GoToPageModifyListener implements ModifyListener
{
    private GoToPageDialog dialog;

    public GoToPageModifyListener(final GoToPageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public final void modifyText(final ModifyEvent event)
    {
        if (((Text) event.widget).getText().length() > 0)
        {
            this.dialog.okButton.setEnabled(true);
        }
        else
        {
            this.dialog.okButton.setEnabled(false);
        }
    }
}
