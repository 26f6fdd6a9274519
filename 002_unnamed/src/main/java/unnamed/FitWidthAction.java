package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>fitWidth()</code>
 * method on the page canvas, thus making the page fit the width. 
 */
public final class FitWidthAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public FitWidthAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Any selection source triggers the fit, and the canvas is looked up anew each time.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).fitWidth();
	}
}
