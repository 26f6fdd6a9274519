package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class LastPageListener extends SelectionAdapter {

	private PdfViewer viewer;

	public LastPageListener(PdfViewer viewer) {
		super();
		this.viewer = viewer;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The event details are ignored; each selection goes to the viewer's canvas without any
		// checks here.
		PdfViewer.getCanvas(viewer).goToLastPage();
	}
}
