package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerFirstPageListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerFirstPageListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // Moves to the first page through the canvas; the event itself is unused.
        PdfViewer.getCanvas(this.viewer).goToFirstPage();
    }
}
