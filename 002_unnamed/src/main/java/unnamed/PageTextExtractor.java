/*
 * Collects one page's text from the glyphs reported during content-stream interpretation, with one
 * bounding rectangle per output character. recordGlyphBounds compares each glyph's position with
 * the previous one to insert line breaks or spacing chunks, replaces ligatures and some code
 * points with substitute chunks, and appends the result through appendChunk, which also prunes
 * stray line breaks. textSetFont and textSetTransform keep the space and line thresholds in step
 * with font size and scale. After a page, finishText flattens the chunks into text and
 * glyphBounds, and the caller must clear the public fields before the next page.
 */
package unnamed;

import de.obvara.pdf.content.ICSInterpreter;
import de.obvara.pdf.cos.COSName;
import de.obvara.pdf.font.PDFont;
import de.obvara.pdf.font.PDGlyphs;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;

public final class PageTextExtractor extends TextPositionDevice
{
	/**
	 * Parallel lists: entry i of chunks is a char array, and entry i of chunkBounds is the
	 * rectangle shared by all of its characters.
	 */
	public final ArrayList chunks = new ArrayList(3000);
	
	public final ArrayList chunkBounds = new ArrayList(3000);
	
	public String text = null;
	
	public Rectangle2D[] glyphBounds = null;
	
	/**
	 * Sum of all chunk lengths, kept in step by appendChunk so finishText can size glyphBounds.
	 */
	public int textLength = 0;
	
	/**
	 * Horizontal and vertical gap thresholds in device units; 5 applies until a font or text
	 * transform is set.
	 */
	private double spaceWidth = 5.;
	private double lineHeight = 5.;
	
	/**
	 * Set after a substitution that marks a ligature, so whitespace right after it is dropped and
	 * no spacing chunk goes before the next glyph.
	 */
	private boolean inLigature = false;
	
	/**
	 * Set when the last glyph was a tab, which suppresses the spacing chunks a horizontal gap
	 * would otherwise add.
	 */
	private boolean lastWasTab = false;	
	
    /**
     * dx and dy measure the distance between the start and end coordinates held by the base class.
     * No separator is considered before the first chunk of a page.
     */
    @Override
    protected final void recordGlyphBounds(PDGlyphs glyphs, Rectangle2D bounds)
    {
        char[] chars = glyphs.getChars(); if (chars == null) return;

        // map this private-use range onto the lowercase letters a..z
        if (
            glyphs.getUnicode() >= 63329 && 
            glyphs.getUnicode() <= 63354) 
        {
            chars = new char[]{
            	(char) (glyphs.getUnicode() - 63329 + 97)};
        }

        if (inLigature && Character.isWhitespace(chars[0])) return;
        
        final double dx = Math.abs(endX - startX), dy = Math.abs(endY - startY);
        if (chunks.size() > 0) {
        	// Little horizontal and large vertical movement means a new line.
        	if (dx < spaceWidth) {
        		if (dy > lineHeight) {
                    appendChunk(
                        System.getProperty("line.separator").toCharArray(), bounds);                    
        		}
        	} else if (dy < lineHeight) {
        		if (!inLigature && !Character.isWhitespace(chars[0]) && 
        		    dx > 8*spaceWidth && !lastWasTab) 
        		{
                    appendChunk(new char[]{}, bounds);
        		} else if (!inLigature && !Character.isWhitespace(chars[0]) && 
        			dx > 4*spaceWidth && !lastWasTab) 
        		{
                    appendChunk(new char[]{}, bounds);
                    appendChunk(new char[]{}, bounds);
        		} else if (!inLigature && !Character.isWhitespace(chars[0]) && 
        			!lastWasTab) {
                    appendChunk(new char[]{}, bounds);
        		}
        	} else if (dx > 0) {
        		if (dy > 3*lineHeight) {
                    Rectangle2D.Double lineBounds = new Rectangle2D.Double(
                        bounds.getX() + bounds.getWidth(), 0, 
                        bounds.getWidth(), bounds.getHeight());
                    appendChunk(
                        System.getProperty("line.separator").toCharArray(), lineBounds);

                    lineBounds = new Rectangle2D.Double(
                            bounds.getX() + bounds.getWidth(), 0, 
                            bounds.getWidth(), bounds.getHeight());
                        appendChunk(
                            System.getProperty("line.separator").toCharArray(), lineBounds);
        		} else {
                    appendChunk(
                        System.getProperty("line.separator").toCharArray(), bounds);
        		}                
        	}
        }
        
        lastWasTab = false;        
        if (chars[0] == '\t' || glyphs.getUnicode() == 9) {
        	lastWasTab = true;
        }
        
        inLigature = false;
        String name = glyphs.getGlyphName();
        // Glyph names of two to five characters are checked against ligature names; a match
        // appends a substitute chunk in place of the glyph's characters and sets inLigature.
        if (
            name.length() > 1 && 
            name.length() < 6) 
        {            
            if (name.equals("") || name.equals("ff")) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (name.equals("") || name.equals("")) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;	                
            } else if (name.equals("") || name.equals("")) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;	
            } else if (name.equals("") || name.equals("")) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;	                
            } else if (name.equals("") || name.equals("")) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (
            	name.equals("") || name.equals("")
            ) 
            {         
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;	
            } else if (
            	(name.equals(""))
            ) 
            {         
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;	                
            }
        }	        

        int u = glyphs.getUnicode(); 
        // Code points in this range are checked one by one; each match appends a substitute chunk
        // and returns, and some also set inLigature.
        if (u >= (int) '-' && u <= 64262) {
            if (u == (int) '-') {
                appendChunk(new char[]{}, bounds);
                return;	        
            } else if (u == 198) {
                appendChunk(new char[]{}, bounds);
                return;
            } else if (u == 223) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 230) {
                appendChunk(new char[]{}, bounds);
                return;
            } else if (u == 306) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 307) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 338) { 
                appendChunk(new char[]{}, bounds);
                return;
            } else if (u == 339) { 
                appendChunk(new char[]{}, bounds);
                return;
            } else if (u == 8722) {
                appendChunk(new char[]{}, bounds);
                return;	        
            } else if (u == 59150) {
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 64256) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 64257) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 64258) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 64259) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 64260) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            } else if (u == 64261) { 
                appendChunk(new char[]{}, bounds);        
                inLigature = true;
                return;
            } else if (u == 64262) { 
                appendChunk(new char[]{}, bounds);
                inLigature = true;
                return;
            }
        }
        
        // Any other glyph is appended with its own characters, after the private-use remapping
        // above.
        appendChunk(chars, bounds);
    }

    @Override
    public final void open(ICSInterpreter interpreter)
    {
        super.open(interpreter);
    }

    @Override
    public final void textSetFont(COSName name, PDFont font, float size)
    {
        super.textSetFont(name, font, size);
        AffineTransform t = (AffineTransform)getDeviceTransform().clone();
        t.concatenate(textState.globalTransform);
        spaceWidth = Math.abs(textState.fontSize * .2 * t.getScaleX());
        lineHeight = Math.abs(textState.fontSize * .6 * t.getScaleY());
    }

    @Override
    public final void textSetTransform(float a, float b, float c, float d, 
        float e, float f)
    {
        // A new text matrix changes the device scale, so the thresholds are recomputed exactly as
        // for a font change.
        super.textSetTransform(a, b, c, d, e, f);
        AffineTransform t = (AffineTransform)getDeviceTransform().clone();
        t.concatenate(textState.globalTransform);
        spaceWidth = Math.abs(textState.fontSize * .2 * t.getScaleX());
        lineHeight = Math.abs(textState.fontSize * .6 * t.getScaleY());
    }      

    private void appendChunk(char[] glyphs, Rectangle2D bounds)
    {
		chunks.add(glyphs);
		chunkBounds.add(bounds);
		textLength += glyphs.length;

		// The look-back below reaches 35 chunks behind the newest one, so it needs at least 36
		// chunks.
		if (chunks.size() < 36) return;

		final String newLine = System.getProperty("line.separator");

		// drop earlier line breaks that lie on the same line as the newest chunks
		{
			final int pos = chunks.size() - 1;
			// Pruning runs only when the chunk two places back is a line break, that is, when two
			// chunks have followed a break.
			if (!Arrays.equals(
				(char[])chunks.get(pos-2), newLine.toCharArray()))
			{return;}


			final int newestY = (int)((Rectangle2D)chunkBounds.get(pos)).getY();
			final int previousY = (int)((Rectangle2D)chunkBounds.get(pos - 1)).getY();

			// Scans the 33 chunks from pos-3 down to pos-35, comparing truncated y values with
			// those of the two newest chunks. A matching break within lineHeight of the new bounds
			// is removed and textLength lowered to match; counting down keeps the remaining
			// indexes valid after a removal.
			for (int i = pos - 3, count = i - 32 - 1; i > count; --i) {
				int chunkY = (int)((Rectangle2D)chunkBounds.get(i)).getY();
				if (chunkY == newestY ||
					 chunkY == previousY)
				{
					if (Arrays.equals(
						(char[])chunks.get(i), newLine.toCharArray()) &&
						 Math.abs(chunkY - bounds.getY()) < lineHeight)
					{
						textLength-=((char[])chunks.get(i)).length;
						chunks.remove(i);
						chunkBounds.remove(i);
					}
				}
			}
		}
    }

    /**
     * Concatenates all chunks and gives every character its chunk's rectangle, so glyphBounds[k]
     * belongs to text.charAt(k). This relies on textLength equalling the total chunk length, and
     * the chunks themselves are left for the caller to clear.
     */
    public final void finishText()
    {
    	glyphBounds = new Rectangle2D[textLength];
    	StringBuilder textBuf = new StringBuilder();
    	
    	final int cCount = chunks.size();
    	for (int index = 0, i = 0; i < cCount; ++i) {
    		Rectangle2D rect = (Rectangle2D)chunkBounds.get(i);
    		final char[] chunk = (char[])chunks.get(i);
    		final int chunkLength = chunk.length;
    		textBuf.append(chunk);
    		for (int j = 0; j < chunkLength; ++j) {
    			glyphBounds[index++] = rect;
    		}
    	}

    	text = textBuf.toString();
    }
}
