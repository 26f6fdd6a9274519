package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>zoomIn()</code>
 * method on the page canvas, thus enlarging the page.
 */
public final class ZoomInAction extends SelectionAdapter
{
	private PdfViewer viewer;
	
	public ZoomInAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Each selection calls zoomIn() once on the canvas the viewer currently holds; the event is
	 * unused.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).zoomIn();
	}
}
