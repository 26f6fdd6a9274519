/*
 * Reloads on selection in a fixed order: the canvas is unloaded, then the loader is reset, and
 * only then is the viewer refreshed, after both have been cleared.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ReloadDocumentListener extends SelectionAdapter
{
    private PdfViewer viewer;

    public ReloadDocumentListener(final PdfViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        PdfViewer.getCanvas(this.viewer).unload();
        PdfViewer.getLoader(this.viewer).reset();
        this.viewer.refresh();
    }
}
