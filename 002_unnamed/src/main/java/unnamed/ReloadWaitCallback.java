package unnamed;

final class ReloadWaitCallback implements Runnable
{

	private ReloadWaitThread waitThread;
	private final boolean hadDocument;
	private final int attempts;

	ReloadWaitCallback(ReloadWaitThread waitThread, boolean hadDocument, int attempts)
	{
		this.waitThread = waitThread;
		this.hadDocument = hadDocument;
		this.attempts = attempts;
	}

	/**
	 * Checks the shell first. Failure is reported only when no document was shown before and 300
	 * or more waits passed; every other case is reported as success.
	 */
	public final void run()
	{
		if (waitThread.loader.shell.isDisposed())
		{
			return;
		} else
		{
			if (!hadDocument && attempts >= 300)
			{
				waitThread.loader.setControlsEnabled(false);
				waitThread.loader.canvas.closeDocument();
				waitThread.loader.showCannotOpen(waitThread.loader.fileName);
				return;
			}
			
			waitThread.loader.canvas.startTextExtraction();
			waitThread.loader.setControlsEnabled(true);
			return;
		}
	}
}
