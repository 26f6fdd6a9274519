package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The About dialog box.
 */
public final class AboutDialog extends Dialog {

    /** The parent shell this dialog belongs to. */
    public final Shell parentShell;

    /** The SWT display. */
    public final Display display;

    /** The dialog shell window. */
    public final Shell dialogShell;

    /**
     * Constructs an AboutDialog.
     *
     * @param parent  the parent shell
     * @param display the SWT display
     */
    public AboutDialog(Shell parent, Display display) {
        super(parent, SWT.NONE);

        parentShell = parent;
        this.display = display;

        // Application-modal: other windows of the application take no input while the dialog is
        // open.
        dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    }
}
