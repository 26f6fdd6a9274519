/*
 * Repaints the render thread's canvas. It is posted through asyncExec, so redraw runs on the UI
 * thread.
 */
package unnamed;

final class RedrawTask implements Runnable {
   private RenderThread renderThread;

   RedrawTask(RenderThread renderThread) {
      this.renderThread = renderThread;
   }

   public final void run() {
      this.renderThread.canvas.redraw();
   }
}
