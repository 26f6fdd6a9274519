/*
 * Delays work on the canvas. schedule arms a display timer, and a repeated call restarts the same
 * timer. When it fires, run queues a ViewerTimerTask on the UI thread unless the display is gone.
 * cancel clears any pending timer.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;

public final class RedrawScheduler implements Runnable {
   private final Display display;
   final PageCanvas canvas;

   public RedrawScheduler(Display display, PageCanvas canvas) {
      this.display = display;
      this.canvas = canvas;
   }

   public final void run() {
      if (!this.display.isDisposed()) {
         this.display.asyncExec(new ViewerTimerTask(this));
      }
   }

   public final void schedule(int delay) {
      this.display.timerExec(delay, this);
   }

   public final void cancel() {
      this.display.timerExec(-1, this);
   }
}
