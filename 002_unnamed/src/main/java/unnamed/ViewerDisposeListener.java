/*
 * Runs when the main view is disposed. It first writes the window size, the window location and
 * the find dialog location into the viewer's settings and saves after each one, while those values
 * are still readable. It then closes the find dialog and disposes the canvas, widgets, menu items,
 * fonts, icons, colours and cursors. Each geometry entry is written only when the viewer reports a
 * non-null value, so earlier stored values stay in place otherwise.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;

/**
 * <code>DisposeListener</code> helper class for use on the main view. Upon 
 * disposal of the view the window geometry is stored and all resources
 * of the viewer are disposed.
 */
public final class ViewerDisposeListener implements DisposeListener
{
	private PdfViewer viewer;
	
	public ViewerDisposeListener(PdfViewer viewer) {
		this.viewer = viewer;
	}
	
	public final void widgetDisposed(DisposeEvent event) {
		// The size is stored as "WxH": 800 x 600 becomes "800x600" under "shellsize".
		if (PdfViewer.shellSize(this.viewer) != null) {
			PageSettings userSettings = PdfViewer.getSettings(this.viewer);
			Point p = new Point(PdfViewer.shellSize(this.viewer).x, 
									PdfViewer.shellSize(this.viewer).y);
			String str = Integer.toString(p.x) + "x" + Integer.toString(p.y);
			userSettings.properties.put("shellsize", str);
			// Saving follows every entry, so up to three saves happen during one disposal.
			userSettings.save();
		}
		if (PdfViewer.shellLocation(this.viewer) != null) {
			PageSettings userSettings2 = PdfViewer.getSettings(this.viewer);
			Point newLoc = PdfViewer.shellLocation(this.viewer);
			if (newLoc != null) {
				// The location is stored as "x,y": (120, -5) becomes "120,-5", with the minus sign
				// kept.
				String str2 = Integer.toString(newLoc.x) + "," + Integer.toString(newLoc.y);
				userSettings2.properties.put("shellloc", str2);
				userSettings2.save();
			}
		}
		if (PdfViewer.getFindDialogLocation(this.viewer) != null) {
			PageSettings userSettings3 = PdfViewer.getSettings(this.viewer);
			Point newLoc2 = PdfViewer.getFindDialogLocation(this.viewer);
			if (newLoc2 != null) {
				String str3 = Integer.toString(newLoc2.x) + "," + Integer.toString(newLoc2.y);
				userSettings3.properties.put("findloc", str3);
				userSettings3.save();
			}
		}
		// The find dialog may never have been opened, so it is closed only when present.
		if (PdfViewer.getFindDialog(this.viewer) != null) {
			PdfViewer.getFindDialog(this.viewer).close();
		}
		// The canvas and sidebar tree go first; only the tree is null-checked, so every later item
		// must exist, and an exception from any dispose skips all that follow.
		PdfViewer.getCanvas(this.viewer).dispose();
		if (PdfViewer.sidebarTree(this.viewer) != null) {
			PdfViewer.sidebarTree(this.viewer).dispose();
		}
		PdfViewer.menuBar(this.viewer).dispose();
		PdfViewer.fileMenu(this.viewer).dispose();
		PdfViewer.viewMenu(this.viewer).dispose();
		PdfViewer.helpMenu(this.viewer).dispose();
		PdfViewer.toolBar(this.viewer).dispose();
		PdfViewer.statusBar(this.viewer).dispose();
		PdfViewer.pageLabel(this.viewer).dispose();
		PdfViewer.zoomLabel(this.viewer).dispose();
		PdfViewer.sidebarComposite(this.viewer).dispose();
		PdfViewer.separator(this.viewer).dispose();
		// Both drag cursors in the viewer's array, at indices 0 and 1, are released.
		PdfViewer.dragCursors(this.viewer)[0].dispose();
		PdfViewer.dragCursors(this.viewer)[1].dispose();
		PdfViewer.openItem(this.viewer).dispose();
		PdfViewer.reloadItem(this.viewer).dispose();
		PdfViewer.exitItem(this.viewer).dispose();
		PdfViewer.firstPageItem(this.viewer).dispose();
		PdfViewer.previousPageItem(this.viewer).dispose();
		PdfViewer.nextPageItem(this.viewer).dispose();
		PdfViewer.lastPageItem(this.viewer).dispose();
		PdfViewer.goToPageItem(this.viewer).dispose();
		PdfViewer.zoomInItem(this.viewer).dispose();
		PdfViewer.zoomOutItem(this.viewer).dispose();
		PdfViewer.fitWidthItem(this.viewer).dispose();
		PdfViewer.fitPageItem(this.viewer).dispose();
		PdfViewer.rotateLeftItem(this.viewer).dispose();
		PdfViewer.rotateRightItem(this.viewer).dispose();
		PdfViewer.sidebarItem(this.viewer).dispose();
		PdfViewer.toolbarItem(this.viewer).dispose();
		PdfViewer.helpItem(this.viewer).dispose();
		PdfViewer.aboutItem(this.viewer).dispose();
		PdfViewer.titleFont(this.viewer).dispose();
		// boldFont, linkColor and the cursors and icons below are static fields reached through
		// the class rather than per-viewer accessors.
		PdfViewer.boldFont.dispose();
		PdfViewer.firstPageIcon(this.viewer).dispose();
		PdfViewer.previousPageIcon(this.viewer).dispose();
		PdfViewer.nextPageIcon(this.viewer).dispose();
		PdfViewer.lastPageIcon(this.viewer).dispose();
		PdfViewer.zoomInIcon(this.viewer).dispose();
		PdfViewer.zoomOutIcon(this.viewer).dispose();
		PdfViewer.linkColor.dispose();
		PdfViewer.thumbnailImage(this.viewer).dispose();
		PdfViewer.waitCursor.dispose();
		PdfViewer.handCursor.dispose();
		PdfViewer.appIcon.dispose();
		PdfViewer.smallIcon.dispose();
		PdfViewer.dragCursor.dispose();
		PdfViewer.arrowCursor.dispose();
	}

}
