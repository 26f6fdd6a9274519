/*
 * Forwards a selection to the viewer's own pageUp method, unlike ViewerPrevPageListener, which
 * calls the canvas directly.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerPageUpListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerPageUpListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        this.viewer.pageUp();
    }
}
