package unnamed;

final class DeferredRenderCallback implements Runnable
{

	private RenderWaitThread waitThread;
	private final boolean succeeded;
	private final int waitedTicks;

	DeferredRenderCallback(RenderWaitThread renderwaitthread, boolean flag, int i)
	{
		waitThread = renderwaitthread;
		succeeded = flag;
		waitedTicks = i;
	}

	/**
	 * Runs on the UI thread and returns quietly if the shell is gone. Failure needs both not
	 * succeeded and 300 or more ticks; otherwise it reports success.
	 */
	public final void run()
	{
		if (waitThread.holder.shell.isDisposed())
		{
			return;
		} else
		{
			if (!succeeded && waitedTicks >= 300)
			{
				waitThread.holder.setControlsEnabled(false);
				waitThread.holder.canvas.closeDocument();
				waitThread.holder.showCannotOpen(waitThread.holder.fileName);
				return;
			}

			waitThread.holder.canvas.startTextExtraction();
			waitThread.holder.setControlsEnabled(true);
			return;
		}
	}
}
