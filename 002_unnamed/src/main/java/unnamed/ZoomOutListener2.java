package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

 public final class ZoomOutListener2 extends SelectionAdapter
 {
     private PdfViewer viewer;

     public ZoomOutListener2(final PdfViewer viewer)
     {
         this.viewer = viewer;
     }

     @Override
	public final void widgetSelected(final SelectionEvent event)
     {
         // Delegates to the canvas's zoomOut; no zoom limit is checked here.
         PdfViewer.getCanvas(this.viewer).zoomOut();
     }
 }
