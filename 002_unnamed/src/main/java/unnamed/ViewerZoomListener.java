package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerZoomListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerZoomListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // Only triggers a refresh; this listener stores no zoom value of its own.
        this.viewer.refresh();
    }
}
