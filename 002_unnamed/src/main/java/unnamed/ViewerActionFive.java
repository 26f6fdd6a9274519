package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that opens a file, the same action as ViewerActionOne.
 */
public final class ViewerActionFive extends SelectionAdapter {
   private PdfViewer viewer;

   public ViewerActionFive(PdfViewer viewer) {
      this.viewer = viewer;
   }

   public final void widgetSelected(SelectionEvent event) {
      this.viewer.openFile();
   }
}
