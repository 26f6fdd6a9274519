/*
 * Waits off the UI thread for a page slot's image to be set, then posts the outcome to the display
 * thread as a DocumentLoadedRunnable carrying the attempt count.
 */
package unnamed;

final class DocumentWaitThread extends Thread {
    DocumentLoader owner;
    private final PageSlot document;
    private final boolean hadDocument;

    DocumentWaitThread(DocumentLoader owner, PageSlot document, boolean hadDocument) {
        this.owner = owner;
        this.document = document;
        this.hadDocument = hadDocument;
    }

    public final void run() {
        int attempts;
        // Poll up to 300 times, 300 ms apart, for the document to become available.
        for(attempts = 0; this.document.image == null && attempts < 300; ++attempts) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                // An interrupt only cuts one sleep short and polling continues, so the wait is
                // capped near 300 × 300 ms = 90 seconds.
                ;
            }
        }

        if (!this.owner.display.isDisposed()) {
            this.owner.display.asyncExec(new DocumentLoadedRunnable(this, this.hadDocument, attempts));
        }
    }
}
