package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * This class lets the viewer show the documentation for the program.
 */
public final class ShowHelpAction  extends SelectionAdapter {
	
	private PdfViewer viewer;
	
	public ShowHelpAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	public final void widgetSelected(SelectionEvent event) {
		// showHelp() is static on PdfViewer, and neither the event nor the viewer is passed.
		PdfViewer.showHelp();
	}
}
