package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Helper class implementing a <code>SelectionAdapter</code> for the 
 * toggle toolbar action. It simply invokes the <code>toggleToolbar()</code> method on the
 * viewer, which handles toggling of the toolbar. 
 */
public final class ToggleToolbarAction  extends SelectionAdapter {
	
	private PdfViewer viewer;
	
	public ToggleToolbarAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * The toolbar toggle is routed through the viewer.
	 */
	public final void widgetSelected(SelectionEvent event) {
		this.viewer.toggleToolbar();
	}

}
