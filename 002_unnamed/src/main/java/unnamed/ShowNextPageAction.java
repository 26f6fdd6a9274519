package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>nextPage()</code>
 * method on the page canvas, thus showing the next page.
 */
public final class ShowNextPageAction extends SelectionAdapter
{
	private PdfViewer viewer;
	
	public ShowNextPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}
	
	/**
	 * Any widget selection moves forward; the event is ignored and the canvas is fetched fresh from
	 * the viewer each time.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).nextPage();
	}
}
