package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>openFileDialog()</code>
 * method on the loader, thus opening the file dialog.
 */
public final class OpenFileAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public OpenFileAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Opens the file dialog through the viewer's loader, which opens the chosen file itself.
	 */
	public final void widgetSelected(SelectionEvent event) {
		PdfViewer.getLoader(this.viewer).openFileDialog();
	}
}
