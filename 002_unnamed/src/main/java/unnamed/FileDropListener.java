package unnamed;

import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles file drop events on the viewer canvas, opening the first
 * dropped file as a new document.
 */
public final class FileDropListener implements DropTargetListener {

    /** The document controller used to open dropped files. */
    private final DocumentLoader controller;

    /** The shell to activate on drag enter. */
    private final Shell shell;

    /**
     * Constructs a FileDropListener.
     *
     * @param controller    the document controller
     * @param shell the shell to activate on drag enter
     */
    public FileDropListener(DocumentLoader controller,
            Shell shell) {
        this.controller = controller;
        this.shell = shell;
    }

    /**
     * Activates the shell when a drag enters the drop target.
     *
     * @param event the drop target event
     */
    public final void dragEnter(DropTargetEvent event) {
    	// Brings the window to the front while something is dragged over it.
    	shell.setActive();
    }

    /**
     * Called when a drag is over the drop target (no action).
     *
     * @param event the drop target event
     */
    public final void dragOver(DropTargetEvent event) {
    }

    /**
     * Called when a drag leaves the drop target (no action).
     *
     * @param event the drop target event
     */
    public final void dragLeave(DropTargetEvent event) {
    }

    /**
     * Called when the drop is accepted (no action).
     *
     * @param event the drop target event
     */
    public final void dropAccept(DropTargetEvent event) {
    }

    /**
     * Called when the drag operation changes (no action).
     *
     * @param event the drop target event
     */
    public final void dragOperationChanged(DropTargetEvent event) {
    }

    /**
     * Handles a file drop by opening the first dropped file.
     *
     * @param event the drop target event containing the file data
     */
    public final void drop(DropTargetEvent event) {
        String[] fileList = null;

        // Only file-list data is used; any other transfer type is ignored.
        if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
            fileList = ((String[]) event.data);
        }

        if (fileList != null) {
            // When several files are dropped, only the first is opened and the rest are ignored.
            // open() reports its own errors.
            controller.open(fileList[0]);
        }
    }
}
