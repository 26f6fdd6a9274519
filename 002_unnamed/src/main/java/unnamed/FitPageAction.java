package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>fitPage()</code>
 * method on the page canvas, thus scaling the page to fit the available space. 
 */
public final class FitPageAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public FitPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Any selection source triggers the fit, and the canvas is looked up anew each time.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).fitPage();
	}
}
