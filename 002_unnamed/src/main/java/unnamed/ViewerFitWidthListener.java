/*
 * Calls the canvas's fitWidth on selection and stores true for the fit-width setting, the
 * counterpart of ViewerFitPageListener, which stores false.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerFitWidthListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerFitWidthListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        PdfViewer.getCanvas(this.viewer).fitWidth();
        PdfViewer.getSettings(this.viewer).setFitWidth(true);
    }
}
