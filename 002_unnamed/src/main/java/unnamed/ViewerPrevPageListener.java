package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerPrevPageListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerPrevPageListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // Moves back one page through the canvas; the event itself is unused.
        PdfViewer.getCanvas(this.viewer).previousPage();
    }
}
