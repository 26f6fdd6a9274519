package unnamed;

final class PrintDialogCloser implements Runnable {

	private PrintThread printThread;

	PrintDialogCloser(PrintThread printthread) {
		printThread = printthread;
	}

	/**
	 * Closes the progress dialog on the UI thread once printing has finished.
	 */
	public final void run() {
		if (printThread.progressDialog == null) {
			return;
		}
		printThread.progressDialog.cancel();
	}
}
