/*
 * Plain holder for a key and its values; both fields stay null until set.
 */
package unnamed;

public final class ParsedEntry 
{
	public String key;

	public String[] values;

	private ParsedEntry() {}

	public ParsedEntry(byte b) 
	{
		this();
	}
}
