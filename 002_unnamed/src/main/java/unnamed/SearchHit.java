package unnamed;

/**
 * One match of a search: the page it lies on and its character range in that page's text.
 */
public final class SearchHit
{
    public final int page;

    public final int startIndex;

    /** Exclusive end of the match. */
    public final int endIndex;

    public SearchHit(final int page, final int startIndex, final int endIndex)
    {
        this.page = page;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
