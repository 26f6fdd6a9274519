/*
 * Disposes the viewer's shell directly on selection; unlike Shell.close(), dispose() sends no
 * Close event, so no Close listener can stop it.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ShellCloseListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ShellCloseListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        PdfViewer.getShell(this.viewer).dispose();
    }
}
