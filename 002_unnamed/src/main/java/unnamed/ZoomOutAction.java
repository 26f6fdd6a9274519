package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>zoomOut()</code>
 * method on the page canvas, thus scaling the page down.
 */
public final class ZoomOutAction extends SelectionAdapter
{
	private PdfViewer viewer;
	
	public ZoomOutAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Each selection calls zoomOut() once on the canvas the viewer holds at that moment.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).zoomOut();
	}
}
