/*
 * Turns a widget selection into a call to the viewer's closeDocument. The event itself is ignored.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class CloseDocumentListener extends SelectionAdapter {
   private PdfViewer viewer;

   public CloseDocumentListener(PdfViewer viewer) {
      this.viewer = viewer;
   }

   public final void widgetSelected(SelectionEvent event) {
      this.viewer.closeDocument();
   }
}
