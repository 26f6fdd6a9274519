package unnamed;

final class RenderWaitThread extends Thread
{

	DocumentLoader holder;
	private final PageSlot pageInfo;
	private final boolean succeeded;

	RenderWaitThread(DocumentLoader loader, PageSlot pageslot, boolean flag)
	{
		holder = loader;
		pageInfo = pageslot;
		succeeded = flag;
	}

	public final void run()
	{
		int i;
		// Polls every 300 ms, at most 300 times (90 seconds), for the page image. i ends as the
		// number of waits done.
		for (i = 0; pageInfo.image == null && i < 300; i++)
		{
			try
			{
				Thread.sleep(300L);
			} catch (InterruptedException interruptedexception)
			{ }
		}

		if (holder.display.isDisposed())
		{
			return;
		} else
		{
			holder.display.asyncExec(new DeferredRenderCallback(this, succeeded, i));
			return;
		}
	}
}
