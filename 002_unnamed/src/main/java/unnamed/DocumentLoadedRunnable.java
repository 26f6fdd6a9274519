package unnamed;

final class DocumentLoadedRunnable implements Runnable {
    private DocumentWaitThread parent;
    private final boolean hadDocument;
    private final int attempts;

    DocumentLoadedRunnable(DocumentWaitThread parent, boolean hadDocument, int attempts) {
        this.parent = parent;
        this.hadDocument = hadDocument;
        this.attempts = attempts;
    }

    public final void run() {
        // Runs on the UI thread and does nothing once the shell has been disposed.
        if (!this.parent.owner.shell.isDisposed()) {
            // Failure needs no document shown before and all 300 attempts used; after an earlier
            // document, a timeout still counts as loaded.
            if (!this.hadDocument && this.attempts >= 300) {
                this.parent.owner.setControlsEnabled(false);
                this.parent.owner.canvas.closeDocument();
                this.parent.owner.showCannotOpen(this.parent.owner.fileName);
            } else {
                this.parent.owner.canvas.startTextExtraction();
                this.parent.owner.setControlsEnabled(true);
            }
        }
    }
}
