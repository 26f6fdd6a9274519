package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that asks the viewer to open a file.
 */
public final class ViewerActionOne extends SelectionAdapter {
   private PdfViewer viewer;

   public ViewerActionOne(PdfViewer viewer) {
      this.viewer = viewer;
   }

   public final void widgetSelected(SelectionEvent event) {
      this.viewer.openFile();
   }
}
