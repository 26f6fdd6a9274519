/*
 * Waits off the UI thread for a page slot to receive its image, polling for up to about 90
 * seconds. It then hands the attempt count back to the UI thread through ReloadWaitCallback.
 */
package unnamed;

final class ReloadWaitThread extends Thread {
   DocumentLoader loader;
   private final PageSlot slot;
   private final boolean hadDocument;

   ReloadWaitThread(DocumentLoader loader, PageSlot slot, boolean hadDocument) {
      this.loader = loader;
      this.slot = slot;
      this.hadDocument = hadDocument;
   }

   public final void run() {
      int attempts = 0;

      // wait until the page has been rendered, at most 300 times 300 ms
      while(this.slot.image == null && attempts < 300) {
         ++attempts;

         try {
            Thread.sleep(300L);
         } catch (InterruptedException e) {
         }
      }

      // Skipped when the display was disposed during the wait, because asyncExec cannot run on a
      // disposed display.
      if (!this.loader.display.isDisposed()) {
         this.loader.display.asyncExec(new ReloadWaitCallback(this, this.hadDocument, attempts));
      }

   }
}
