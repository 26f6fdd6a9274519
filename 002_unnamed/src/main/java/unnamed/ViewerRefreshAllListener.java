package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerRefreshAllListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerRefreshAllListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // The view is cleared and the loader reset before refresh, so it rebuilds from an
        // empty state.
        PdfViewer.getCanvas(this.viewer).unload();
        PdfViewer.getLoader(this.viewer).reset();
        this.viewer.refresh();
    }
}
