/*
 * Closes the viewer's shell on selection through Shell.close(), which first sends a Close event
 * whose listeners may cancel it.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerCloseListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerCloseListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        PdfViewer.getShell(this.viewer).close();
    }
}
