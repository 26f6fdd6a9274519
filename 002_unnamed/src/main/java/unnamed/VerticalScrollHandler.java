/*
 * Moves the canvas content by the change in vertical scroll position while a document is loaded.
 * offsetY holds minus the previous selection.
 */
package unnamed;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class VerticalScrollHandler implements Listener {
   private PageCanvas canvas;

   VerticalScrollHandler(PageCanvas canvas) {
      this.canvas = canvas;
   }

   public final void handleEvent(Event event) {
      if (this.canvas.loaded) {
         int selection = this.canvas.verticalBar.getSelection();
         Rectangle clientArea = this.canvas.getClientArea();
         // For example, moving from 200 to 150 shifts the content by -150 - (-200) = 50 pixels
         // downward.
         this.canvas.scroll(0, -selection - this.canvas.offsetY, 0, 0, clientArea.width, clientArea.height, false);
         this.canvas.offsetY = -selection;
         // Outside single-page mode, the scroll direction is recorded, and the current page follows
         // the scroll position.
         if (!this.canvas.singlePage) {
            this.canvas.scrollDown = false;
            // scrollDown becomes true only for a strictly larger selection, so an unchanged
            // position counts as not down.
            if (selection > this.canvas.scrollY) {
               this.canvas.scrollDown = true;
            }

            this.canvas.scrollY = selection;
            this.canvas.syncPageFromScroll();
         }
      }
   }
}
