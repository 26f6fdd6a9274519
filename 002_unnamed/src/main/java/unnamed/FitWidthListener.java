package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class FitWidthListener extends SelectionAdapter
{
    private PdfViewer viewer;

    public FitWidthListener(final PdfViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
	public final void widgetSelected(final SelectionEvent event)
    {
        // Calls fitPage, the canvas action also bound to Ctrl+3 in ViewerKeyListener.
        PdfViewer.getCanvas(this.viewer).fitPage();
    }
}
