/*
 * Holds a document's extracted text with one rectangle per character and turns search matches into
 * view rectangles. mapToRuns maps offsets in the combined text to page-relative SearchHit runs
 * using cumulative page totals, computeRunRect unions a run's glyph rectangles and then scales and
 * rotates the result, and writeText saves the text page by page. All fields must be set before any
 * method is called.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExtractedText
{
	public String text;

    /**
     * Running totals of characters after each page; entry i is the offset where page i ends.
     */
    int[] charOffsets;
    
    /**
     * Running totals of the combined text length after each page, used by writeText to cut the
     * text back into pages.
     */
    int[] pageEnds;
    
    /**
     * One Rectangle2D array per page, indexed by character position within that page.
     */
    ArrayList pageBounds;
	
    /**
     * An offset goes to the first page whose end exceeds it and is made page-relative by
     * subtracting the previous page's end. With charOffsets {100, 250}, offset 120 and a
     * 5-character query give page 1, start 20, end 25. Offsets beyond the last page yield no hit,
     * and an empty offset list returns null.
     */
    public final List mapToRuns(List offsets, String query) 
    {
        final int offsetCount = offsets.size();
        final int pageCount = charOffsets.length;

        if (offsetCount > 0) {
			ArrayList runs = new ArrayList(offsetCount);
			final int queryLength = query.toCharArray().length;
            for (int i = 0; i < offsetCount; ++i) {
                int priorOffset = 0;
                int offset = ((Integer)offsets.get(i)).intValue();
                inner:
                for (int page = 0; page < pageCount; ++page) {
                    int pageEnd = charOffsets[page];
                    if (pageEnd > offset) {
						int start = ((Integer)offsets.get(i)).intValue() - 
						    priorOffset;
						int end = start + queryLength;
						runs.add(new SearchHit(page, start, end));
                        break inner;
                    }
                    priorOffset = pageEnd;
                }
            }

            return runs;
        }

        return null;
    }

    public final Rectangle2D computeRunRect(
    	final SearchHit hit, 
    	final double zoom, 
		final int rotation,
		final double unscaledHeight, 
		final int pageWidth,
		final int pageHeight)
    {
        Rectangle2D[] bounds = (Rectangle2D[])pageBounds.get(hit.page);

        // endIndex is exclusive, so the run's last glyph is at endIndex - 1.
        Rectangle2D run = bounds[hit.startIndex].createUnion(bounds[hit.endIndex - 1]);

        double x = run.getMinX() * zoom;
        double y = (unscaledHeight - run.getMaxY()) * zoom;
        double w = run.getWidth() * zoom + 1;
        double h = run.getHeight() * zoom;

        double oldX, oldWidth;
        // Only 90, 180 and 270 change the rectangle, and 90 and 270 also swap width and height.
        if (rotation != 0) {
	        if (rotation == 90) {
	            oldX = x;
	            oldWidth = w;
	            x = pageWidth - (y + h - 1);
	            y = oldX;
	            w = h;
	            h = oldWidth;
	        } else if (rotation == 180) {
	            x = pageWidth - (x + w - 1);
	            y = pageHeight - (y + h - 1);
	        } else if (rotation == 270) {
	            oldX = x;
	            oldWidth = w;
	            x = y;
	            y = pageHeight - (oldX + w - 1);
	            w = h;
	            h = oldWidth;
	        }
        }

        return new Rectangle2D.Double(x, y, w, h);
    }

    /**
     * Each page's slice is followed by a separator, a form feed and another separator, while empty
     * pages write nothing. IO errors are printed, and the writer is still flushed and closed.
     */
    public final void writeText(String fileName)
    {    	
		FileWriter frw = null;
		final String text = this.text;
		File file = new File(fileName);
		try {
			frw = new FileWriter(file);
			int oldCount = 0;
			for (int i = 0, count = pageEnds.length; i < count; ++i) {
				final int newCount = pageEnds[i];
				final String content = text.substring(oldCount, newCount);
				oldCount = newCount; 
				frw.write(content);
				if (content.length() > 0) {
					frw.write(
						System.getProperty("line.separator"));
					frw.write("\f");
					frw.write(
						System.getProperty("line.separator"));
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (frw != null) {
					frw.flush();
					frw.close();
				}
			} catch (IOException ex) { }
		}
    }

}
