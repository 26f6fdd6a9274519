/*
 * Moves the canvas content when its horizontal scroll bar changes, but only while a document is
 * loaded.
 */
package unnamed;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class HorizontalScrollHandler implements Listener {
   private PageCanvas canvas;

   HorizontalScrollHandler(PageCanvas canvas) {
      this.canvas = canvas;
   }

   public final void handleEvent(Event event) {
      if (this.canvas.loaded) {
         int selection = this.canvas.horizontalBar.getSelection();
         Rectangle clientArea = this.canvas.getClientArea();
         // offsetX holds minus the old selection, so the shift is the difference: going from 40 to
         // 100 scrolls by -100 - (-40) = -60.
         this.canvas.scroll(-selection - this.canvas.offsetX, 0, 0, 0, clientArea.width, clientArea.height, false);
         this.canvas.offsetX = -selection;
      }
   }
}
