/*
 * For any event it is registered for, recomputes the canvas layout through refreshLayout(-1,
 * true), ignoring the event.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PageCanvasRefreshListener implements Listener {
   private PageCanvas canvas;

   PageCanvasRefreshListener(PageCanvas canvas) {
      this.canvas = canvas;
   }

   public final void handleEvent(Event event) {
      this.canvas.refreshLayout(-1, true);
   }
}
