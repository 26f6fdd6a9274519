package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>goToLastPage()</code>
 * method on the page canvas, thus showing the last page.
 */
public final class ShowLastPageAction extends SelectionAdapter
{
	private PdfViewer viewer;
	
	public ShowLastPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * The canvas is looked up anew on each selection, and the event argument is ignored, so any
	 * selection source works.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).goToLastPage();
	}
}
