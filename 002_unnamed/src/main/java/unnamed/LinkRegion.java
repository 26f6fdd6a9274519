/*
 * Immutable record of one link on a page: its target URL, the area it covers, and whether it is a
 * mail link.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

public final class LinkRegion
{
    public final String url;
    
    public final Rectangle2D bounds;
    
    public final boolean mailto;

    public LinkRegion(
        final String url, 
        final Rectangle2D bounds, 
        final boolean mailto) 
    {
        this.url = url;
        this.bounds = bounds;
        this.mailto = mailto;
    }
}
