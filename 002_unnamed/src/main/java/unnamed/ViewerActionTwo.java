package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that closes the document currently shown in the viewer.
 */
public final class ViewerActionTwo extends SelectionAdapter {
   private PdfViewer viewer;

   public ViewerActionTwo(PdfViewer viewer) {
      this.viewer = viewer;
   }

   public final void widgetSelected(SelectionEvent event) {
      this.viewer.closeDocument();
   }
}
