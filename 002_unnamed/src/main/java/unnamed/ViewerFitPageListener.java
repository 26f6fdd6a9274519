/*
 * Calls the canvas's fitPage on selection and stores false for the fit-width setting, the
 * counterpart of ViewerFitWidthListener, which stores true.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerFitPageListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerFitPageListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        PdfViewer.getCanvas(this.viewer).fitPage();
        PdfViewer.getSettings(this.viewer).setFitWidth(false);
    }
}
