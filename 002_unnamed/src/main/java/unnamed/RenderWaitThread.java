package unnamed;

final class RenderWaitThread extends Thread
{

	DocumentLoader loader;
	private final PageSlot slot;
	private final boolean hadDocument;

	RenderWaitThread(DocumentLoader loader, PageSlot slot, boolean hadDocument)
	{
		this.loader = loader;
		this.slot = slot;
		this.hadDocument = hadDocument;
	}

	public final void run()
	{
		int attempts;
		// Polls every 300 ms, at most 300 times (90 seconds), for the page image. attempts ends as the
		// number of waits done.
		for (attempts = 0; slot.image == null && attempts < 300; attempts++)
		{
			try
			{
				Thread.sleep(300L);
			} catch (InterruptedException interruptedexception)
			{ }
		}

		if (loader.display.isDisposed())
		{
			return;
		} else
		{
			loader.display.asyncExec(new RenderWaitCallback(this, hadDocument, attempts));
			return;
		}
	}
}
