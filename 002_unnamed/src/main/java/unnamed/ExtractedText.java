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

    int[] charOffsets;
    
    int[] pageEnds;
    
    ArrayList pageBounds;
	
    public final List mapToRuns(List hits, String query) 
    {
        final int hitLength = hits.size();
        final int offLength = charOffsets.length;

        if (hitLength > 0) {
			ArrayList runs = new ArrayList(hitLength);
			final int queryLength = query.toCharArray().length;
            for (int i = 0; i < hitLength; ++i) {
                int priorOffset = 0;
                int offset = ((Integer)hits.get(i)).intValue();
                inner:
                for (int page = 0; page < offLength; ++page) {
                    int o = charOffsets[page];
                    if (o > offset) {
						int start = ((Integer)hits.get(i)).intValue() - 
						    priorOffset;
						int end = start + queryLength;
						runs.add(new SearchHit(page, start, end));
                        break inner;
                    }
                    priorOffset = o;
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
		final double hPage, 
		final int height,
		final int width)
    {
        Rectangle2D[] bounds = (Rectangle2D[])pageBounds.get(hit.page);

        Rectangle2D run = bounds[hit.startIndex].createUnion(bounds[hit.endIndex - 1]);

        double x = run.getMinX() * zoom;
        double y = (hPage - run.getMaxY()) * zoom;
        double w = run.getWidth() * zoom + 1;
        double h = run.getHeight() * zoom;

        double a1, b1;
        if (rotation != 0) {
	        if (rotation == 90) {
	            a1 = x;
	            b1 = w;
	            x = height - (y + h - 1);
	            y = a1;
	            w = h;
	            h = b1;
	        } else if (rotation == 180) {
	            x = height - (x + w - 1);
	            y = width - (y + h - 1);
	        } else if (rotation == 270) {
	            a1 = x;
	            b1 = w;
	            x = y;
	            y = width - (a1 + w - 1);
	            w = h;
	            h = b1;
	        }
        }

        return new Rectangle2D.Double(x, y, w, h);
    }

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
