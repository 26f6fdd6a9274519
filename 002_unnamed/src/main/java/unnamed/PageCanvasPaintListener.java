/*
 * Routes every paint event of the canvas, with its graphics context, to the static
 * PageCanvas.paintPages.
 */
package unnamed;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class PageCanvasPaintListener implements PaintListener {
   private PageCanvas canvas;

   PageCanvasPaintListener(PageCanvas canvas) {
      this.canvas = canvas;
   }

   public final void paintControl(PaintEvent event) {
      PageCanvas.paintPages(this.canvas, event);
   }
}
