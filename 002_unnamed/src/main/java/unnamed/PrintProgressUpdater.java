/*
 * Runs on the UI thread to show how far printing has got, writing "Printing i of n: p%" into the
 * dialog's label and setting its bar while the dialog is still running.
 */
package unnamed;

final class PrintProgressUpdater implements Runnable
{

	private PrintThread printThread;
	private final int pageNumber;
	private final int pageCount;

	PrintProgressUpdater(PrintThread printThread, int pageNumber, int pageCount)
	{
		this.printThread = printThread;
		this.pageNumber = pageNumber;
		this.pageCount = pageCount;
	}

	public final void run()
	{
		if (printThread.progressDialog != null && printThread.progressDialog.running)
		{
			PrintProgressDialog dialog = printThread.progressDialog;
			int i = pageNumber;
			int j = pageCount;
			// The percentage is truncated: page 3 of 8 gives 300 / 8 = 37.5, shown as 37.
			int percent = (int) ((double) (100 * i) / (double) j);
			String s = (new StringBuilder("Printing ")).append(i).append(" of ").append(j).append(": ").append(percent)
					.append("%").toString();
			dialog.messageLabel.setText(s);
			dialog.progressBar.setSelection(percent);
		}
	}
}
