package unnamed;

final class ResultUpdater implements Runnable
{
    private ExtractionThread owner;
    
    private final ExtractedText result;
	
	ResultUpdater(ExtractionThread owner, ExtractedText result) 
	{
		this.owner = owner;
		this.result = result;
	}
	
	public final void run() 
	{
		if (owner.viewer.isDisposed()) {
			return;
		}
		owner.viewer.hitLocator = result;
	}
}
