/*
 * Runs on the UI thread to install finished extraction results as the canvas's hit locator, and
 * does nothing once the canvas is disposed.
 */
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
		if (owner.canvas.isDisposed()) {
			return;
		}
		owner.canvas.hitLocator = result;
	}
}
