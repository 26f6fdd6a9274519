package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerActionSix extends SelectionAdapter {
   private PdfViewer viewer;

   public ViewerActionSix(PdfViewer viewer) {
      this.viewer = viewer;
   }

   /**
    * Opens a page setup dialog on the viewer's shell, editing the viewer's shared settings object.
    */
   public final void widgetSelected(SelectionEvent event) {
      new PageSetupDialog(PdfViewer.shell(this.viewer), PdfViewer.settings(this.viewer)).open();
   }
}
