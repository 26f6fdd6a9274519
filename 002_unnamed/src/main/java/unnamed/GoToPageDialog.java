/*
 * Holds the state the go-to-page listeners share: the canvas taken from the viewer, a page count
 * and a one-based current page copied once at construction, and an application-modal dialog shell.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class GoToPageDialog extends Dialog
{
    final PageCanvas canvas;
    public final Shell parentShell;
    public final Shell shell;

    /**
     * Left null by the constructor; the OK, modify and dispose listeners all use this button and
     * the page text field below.
     */
    public Button okButton;

    public Text pageText;

    public int pageCount;

    public int currentPage;

    public GoToPageDialog(final Shell parent, final PdfViewer owner)
    {
        super(parent, SWT.NONE);
        this.parentShell = parent;
        this.canvas = owner.canvas;
        this.pageCount = this.canvas.pageCount;
        // Stored one-based for display, since the canvas counts from zero; canvas page 0 is shown
        // as 1.
        this.currentPage = this.canvas.currentPage + 1;
        this.shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    }

}
