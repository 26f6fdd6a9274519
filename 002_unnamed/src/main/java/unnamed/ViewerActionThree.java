package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that moves the viewer's page view forward by one page.
 */
public final class ViewerActionThree extends SelectionAdapter {
   private PdfViewer viewer;

   public ViewerActionThree(PdfViewer viewer) {
      this.viewer = viewer;
   }

   public final void widgetSelected(SelectionEvent event) {
      PdfViewer.getCanvas(this.viewer).nextPage();
   }
}
