package unnamed;

final class RenderWaitCallback implements Runnable
{

	private RenderWaitThread waitThread;
	private final boolean hadDocument;
	private final int attempts;

	RenderWaitCallback(RenderWaitThread waitThread, boolean hadDocument, int attempts)
	{
		this.waitThread = waitThread;
		this.hadDocument = hadDocument;
		this.attempts = attempts;
	}

	/**
	 * Runs on the UI thread and returns quietly if the shell is gone. Failure needs both no
	 * document shown before and 300 or more waits; otherwise it reports success.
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
