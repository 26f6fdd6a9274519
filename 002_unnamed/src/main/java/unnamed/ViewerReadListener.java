package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerReadListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerReadListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // Starts the canvas's text extraction; the selection event itself is unused.
        PdfViewer.getCanvas(this.viewer).startTextExtraction();
    }
}
