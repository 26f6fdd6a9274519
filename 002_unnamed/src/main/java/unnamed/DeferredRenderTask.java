package unnamed;

final class DeferredRenderTask implements Runnable
{

	private FileRenderThread holder;
	private final boolean succeeded;
	private final int waitedTicks;

	DeferredRenderTask(FileRenderThread renderer, boolean flag, int i)
	{
		holder = renderer;
		succeeded = flag;
		waitedTicks = i;
	}

	/**
	 * Checks the shell first. Failure is reported only when not succeeded and 300 or more wait
	 * ticks passed; every other case is reported as success.
	 */
	public final void run()
	{
		if (holder.loader.shell.isDisposed())
		{
			return;
		} else
		{
			if (!succeeded && waitedTicks >= 300)
			{
				holder.loader.setControlsEnabled(false);
				holder.loader.canvas.closeDocument();
				holder.loader.showCannotOpen(holder.loader.fileName);
				return;
			}
			
			holder.loader.canvas.startTextExtraction();
			holder.loader.setControlsEnabled(true);
			return;
		}
	}
}
