/*
 * Calls the viewer's refresh on selection without first unloading the canvas or resetting the
 * loader, unlike ViewerRefreshAllListener.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerRefreshListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerRefreshListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        this.viewer.refresh();
    }
}
