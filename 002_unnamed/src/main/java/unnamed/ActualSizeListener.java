/*
 * Resets the viewer's page canvas to its default zoom on each selection, fetching the canvas
 * through the static PdfViewer.getCanvas accessor every time.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ActualSizeListener extends SelectionAdapter
{
    private PdfViewer viewer;

    public ActualSizeListener(final PdfViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        PdfViewer.getCanvas(this.viewer).zoomToDefault();
    }
}
