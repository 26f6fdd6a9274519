/*
 * On selection, fetches the viewer's page canvas through the static PdfViewer.getCanvas accessor
 * and sets minimum zoom, the same action Ctrl+1 triggers in ViewerKeyListener.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ZoomToMinimumListener extends SelectionAdapter
{
    private PdfViewer viewer;

    public ZoomToMinimumListener(final PdfViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        PdfViewer.getCanvas(this.viewer).zoomToMinimum();
    }
}
