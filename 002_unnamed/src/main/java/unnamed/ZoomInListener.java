package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ZoomInListener extends SelectionAdapter {

	private PdfViewer viewer;

	public ZoomInListener(PdfViewer viewer) {
		super();
		this.viewer = viewer;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The event details are ignored; the zoom step is left to the viewer's canvas.
		PdfViewer.getCanvas(viewer).zoomIn();
	}
}
