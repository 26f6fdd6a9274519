package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class RotateListener extends SelectionAdapter {

	private PdfViewer viewer;

	public RotateListener(PdfViewer viewer) {
		super();
		this.viewer = viewer;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The event details are ignored; the rotation itself is left to the viewer's canvas.
		PdfViewer.getCanvas(viewer).rotateClockwise();
	}
}
