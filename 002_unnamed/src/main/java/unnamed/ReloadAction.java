package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> helper class which simply invokes the <code>reload()</code>
 * method on the viewer, thus reloading the document.
 */
public final class ReloadAction extends SelectionAdapter {
	
	private PdfViewer viewer;
	
	public ReloadAction(PdfViewer viewer) {
		this.viewer = viewer;
	}
	
	/**
	 * Unlike the page actions, this calls an instance method on the viewer itself rather than a
	 * static accessor.
	 */
	public final void widgetSelected(SelectionEvent event) {
		viewer.reload();
	}
}
