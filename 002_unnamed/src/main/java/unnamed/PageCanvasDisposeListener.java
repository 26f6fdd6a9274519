/*
 * Tears down a page canvas when its widget is disposed. It stops mouse and key input and any
 * scheduled redraw, asks the render thread to stop, and empties its queue. It then waits for the
 * render thread and any extraction thread to finish. Only after that does it close the document
 * and free the page images and scroll bars, so neither thread is still working when those
 * resources go.
 */
package unnamed;

import java.io.IOException;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class PageCanvasDisposeListener implements DisposeListener {
   private PageCanvas canvas;
   private final RenderThread renderThread;

   PageCanvasDisposeListener(PageCanvas canvas, RenderThread renderThread) {
      this.canvas = canvas;
      this.renderThread = renderThread;
   }

   public final void widgetDisposed(DisposeEvent event) {
      PageCanvas.markUnloaded(this.canvas);
      this.canvas.mouseHandler.enabled = false;
      this.canvas.keyHandler.enabled = false;
      this.canvas.redrawScheduler.cancel();
      // State 2 makes the render thread discard a page it is drawing and then leave its loop.
      this.renderThread.state = 2;
      this.canvas.pendingTasks.clear();

      // wait for the render thread to finish its current page
      while(this.renderThread.running) {
         try {
            Thread.sleep(50L);
         } catch (Exception e) {
         }
      }

      if (this.canvas.extractionThread != null) {
         // The extraction thread is given state 2, then polled every 50 ms until running is false.
         this.canvas.extractionThread.state = 2;

         while(this.canvas.extractionThread.running) {
            try {
               Thread.sleep(50L);
            } catch (Exception e) {
            }
         }
      }

      if (this.canvas.document != null) {
         try {
            this.canvas.document.close();
         } catch (IOException e) {
         }
      }

      this.canvas.pageCache.releaseAll();
      this.canvas.horizontalBar.dispose();
      this.canvas.verticalBar.dispose();
   }
}
