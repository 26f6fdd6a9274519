package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>rotateClockwise()</code>
 * method on the page canvas, thus rotating the page to the right.
 */
public final class RotateRightAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public RotateRightAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Fetches the viewer's current page canvas on every selection and ignores the event.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getCanvas(this.viewer).rotateClockwise();
	}
}
