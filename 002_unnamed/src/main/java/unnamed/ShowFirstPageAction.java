package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>goToFirstPage()</code>
 * method on the page canvas, thus showing the first page.
 */
public final class ShowFirstPageAction extends SelectionAdapter
{
	private PdfViewer viewer;
	
	public ShowFirstPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * The page canvas is fetched from the viewer on every click, so the action follows whatever
	 * canvas the viewer holds then.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).goToFirstPage();
	}
	
}
