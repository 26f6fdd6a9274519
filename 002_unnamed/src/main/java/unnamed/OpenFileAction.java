package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>open()</code>
 * method on the open file dialog, thus opening the file.
 */
public final class OpenFileAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public OpenFileAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Opens the dialog held by the viewer; the value returned by open() is not used here.
	 */
	public final void widgetSelected(SelectionEvent arg0) {
		PdfViewer.getLoader(this.viewer).openFileDialog();
	}
}
