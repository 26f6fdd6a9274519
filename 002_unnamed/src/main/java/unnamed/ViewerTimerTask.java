/*
 * Runs on the UI thread after the scheduler's delay. Unless the canvas is disposed, it recomputes
 * the visible range and then calls queuePageRenders.
 */
package unnamed;

final class ViewerTimerTask implements Runnable {
   private RedrawScheduler scheduler;

   ViewerTimerTask(RedrawScheduler scheduler) {
      this.scheduler = scheduler;
   }

   public final void run() {
      if (!this.scheduler.canvas.isDisposed()) {
         this.scheduler.canvas.computeVisibleRange();
         this.scheduler.canvas.queuePageRenders();
      }
   }
}
