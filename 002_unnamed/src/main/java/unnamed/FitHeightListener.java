package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class FitHeightListener extends SelectionAdapter
{
    private PdfViewer viewer;

    public FitHeightListener(final PdfViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        // Calls fitWidth, the canvas action also bound to Ctrl+2 in ViewerKeyListener.
        PdfViewer.getCanvas(this.viewer).fitWidth();
    }
}
