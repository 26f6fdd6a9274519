package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <code>SelectionAdapter</code> for the toggle sidebar action.
 */
public final class ToggleSidebarAction extends SelectionAdapter{
	
	private PdfViewer viewer;
	
	public ToggleSidebarAction(PdfViewer viewer) {
		this.viewer = viewer;
	}

	public final void widgetSelected(SelectionEvent event) {
		// The menu item's check state decides the outcome, the tool item is set to match and the
		// choice is persisted. SWT.DEFAULT as height hint uses the preferred height, while 0
		// collapses the sidebar.
		if (PdfViewer.sidebarItem(this.viewer).getSelection()) {
			this.viewer.sidebarSeparatorData.heightHint = 1;
			this.viewer.sidebarData.heightHint = SWT.DEFAULT;
			this.viewer.sidebarToolItem.setSelection(true);
			this.viewer.mainComposite.layout();
			PdfViewer.getSettings(this.viewer).setSidebarVisible(true);
		}
		else {
			this.viewer.sidebarSeparatorData.heightHint = 0;
			this.viewer.sidebarData.heightHint = 0;
			this.viewer.sidebarToolItem.setSelection(false);
			this.viewer.mainComposite.layout();
			PdfViewer.getSettings(this.viewer).setSidebarVisible(false);
		}
	}
}
