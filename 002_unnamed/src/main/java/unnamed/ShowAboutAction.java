package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * This class listens for the event of requesting the "About" dialog and
 * lets the viewer show it.
 */
public final class ShowAboutAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public ShowAboutAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * showAbout() is static on PdfViewer, so no viewer state is passed to it.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.showAbout();
	}
}
