package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerLastPageListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerLastPageListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // Moves to the last page through the canvas; the event itself is unused.
        PdfViewer.getCanvas(this.viewer).goToLastPage();
    }
}
