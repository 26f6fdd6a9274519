package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>previousPage()</code>
 * method on the page canvas, thus showing the previous page.
 */
public final class ShowPreviousPageAction extends SelectionAdapter
{
	private PdfViewer viewer;
	
	public ShowPreviousPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Ignores the event and asks the viewer for its current page canvas on each selection before
	 * stepping back a page.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).previousPage();
	}
}
