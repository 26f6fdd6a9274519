/*
 * Stores the viewer shell's current size back into the viewer each time an event arrives; the
 * event's own fields are not read.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class ViewerSizeSaveListener implements Listener {
    private PdfViewer viewer;

    public ViewerSizeSaveListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void handleEvent(Event event) {
        PdfViewer.setShellSize(this.viewer, PdfViewer.getShell(this.viewer).getSize());
    }
}
