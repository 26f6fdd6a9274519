/*
 * On selection, builds a fresh PageSetupDialog from the viewer's shell and the viewer's settings
 * object, and opens it.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class PageSetupListener extends SelectionAdapter {
   private PdfViewer viewer;

   public PageSetupListener(PdfViewer viewer) {
      this.viewer = viewer;
   }

   public final void widgetSelected(SelectionEvent event) {
      new PageSetupDialog(PdfViewer.getShell(this.viewer), PdfViewer.getSettings(this.viewer)).open();
   }
}
