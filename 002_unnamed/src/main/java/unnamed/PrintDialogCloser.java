package unnamed;

final class PrintDialogCloser implements Runnable {

	private PrintThread printThread;

	PrintDialogCloser(PrintThread printThread) {
		this.printThread = printThread;
	}

	/**
	 * Closes the progress dialog on the UI thread once printing has finished, unless Cancel or the
	 * close box has closed it already.
	 */
	public final void run() {
		if (printThread.progressDialog == null || !printThread.progressDialog.running) {
			return;
		}
		printThread.progressDialog.cancel();
	}
}
