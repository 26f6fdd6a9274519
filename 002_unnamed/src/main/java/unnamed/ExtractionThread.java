/*
 * Extracts the text of every page on a background thread and hands the result to the UI thread.
 * For each page the content stream is interpreted through one shared PageTextExtractor, whose text
 * and glyph bounds are appended to running totals, scanned for links and then reset for the next
 * page. The finished ExtractedText is posted to the SWT display with asyncExec, where
 * ResultUpdater installs it on the canvas. state is polled after each page, and running is cleared
 * at each of run's three exits.
 */
package unnamed;

import de.obvara.pdf.content.CSDeviceBasedInterpreter;
import de.obvara.pdf.content.CSException;
import de.obvara.pdf.pd.PDActionURI;
import de.obvara.pdf.pd.PDAnnotation;
import de.obvara.pdf.pd.PDPage;
import de.obvara.pdf.tools.kernel.PDFGeometryTools;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Display;

public final class ExtractionThread extends Thread 
{
    private final Display display;
    final PageCanvas canvas;
    private final PageList pages;
    
    /**
     * Checked after each page; the value 2 stops the thread early without publishing any result.
     */
    public volatile int state = 0;
    
    /**
     * Cleared when run returns, so a reader can tell that extraction has ended.
     */
    public volatile boolean running = true;
    
    public ExtractionThread(Display display, PageCanvas canvas, PageList pages)
    {
    	this.display = display;
        this.canvas = canvas;
        this.pages = pages;
    }

    
    public final void run()
    {   
        int numPages = canvas.pageCount;
        // Both arrays hold running totals after each page: charOffsets from the extractor's
        // textLength, pageEnds from the length of its text.
        int[] charOffsets = new int[numPages];
        int[] pageEnds = new int[numPages];
        ArrayList pageBounds = new ArrayList(numPages);

        int totalTextLen = 0;
        int currTextLen = 0;
        StringBuilder allTextBuffer = new StringBuilder();
        
        ExtractedText extractedText = new ExtractedText();
        
        PageTextExtractor textStripper = new PageTextExtractor();
        
        // One interpreter and one extractor serve all pages, which is why the extractor's per-page
        // state is cleared at the end of every iteration.
        CSDeviceBasedInterpreter csi = new CSDeviceBasedInterpreter(
            null, textStripper);
        

        for (int i = 0; i < numPages; ++i) {
        	final PageSlot pageSlot = pages.slots[i];
            final PDPage page = pageSlot.page;
            try {
                // A fresh transform is adjusted for each page before interpretation, so that
                // page's glyph bounds use its own geometry.
                AffineTransform transform = new AffineTransform();
                PDFGeometryTools.adjustTransform(transform, page);
                textStripper.setDeviceTransform(transform);
                csi.process(page.getContentStream(), page.getResources());
            } catch (CSException e) {
                e.printStackTrace();
            }
            // After a failure the page keeps the text found before it.
            textStripper.finishText();

            // There is one rectangle per character of text, so an index into text is also an index
            // into this array.
            Rectangle2D[] pageText = textStripper.glyphBounds;
            pageBounds.add(pageText);
            
            String text = textStripper.text;
            
            currTextLen += text.length();
            pageEnds[i] = currTextLen;
            allTextBuffer.append(text);
            totalTextLen += textStripper.textLength;
            charOffsets[i] = totalTextLen;

            collectLinks(pageSlot, text, pageText);
            // Without this reset, the chunks of earlier pages would reappear in the text of later
            // pages.
            textStripper.chunks.clear();
            textStripper.chunkBounds.clear();
            textStripper.glyphBounds = null;
            textStripper.text = null;
            textStripper.textLength = 0;
            // On a stop request the partial results are discarded and nothing is posted.
            if (state == 2) {
            	running = false;
            	return;
            }
        }
        
        extractedText.text = allTextBuffer.toString();
        extractedText.charOffsets = charOffsets;
        extractedText.pageEnds = pageEnds;
        extractedText.pageBounds = pageBounds;
              
        // asyncExec on a disposed display would throw, so the result is dropped instead.
        if (display.isDisposed()) {
        	running = false;
        	return;
        }
        
        display.asyncExec(new ResultUpdater(this, extractedText));
        running = false;
    }
    
    private final static void collectLinks(
    	final PageSlot pageSlot,
        final String text, 
        final Rectangle2D[] textBounds)
    {
        ArrayList textLinks = null;

        if (text != null) {
			textLinks = new ArrayList();
			String urlPatKEY_3 = "";
			Pattern textURL = Pattern.compile(urlPatKEY_3, Pattern.CASE_INSENSITIVE);
			Matcher textMatcher = textURL.matcher(text);
			Pattern possibleMailTo = Pattern.compile("", Pattern.CASE_INSENSITIVE);
			Matcher possibleMailToMatcher = possibleMailTo.matcher(text);
			int start;
			int end;
			while (textMatcher.find()) {
				start = textMatcher.start(0);
				end = textMatcher.end(0);
				// Zero-length matches cover no glyph, so they are skipped.
				if (end == start) continue;
				String url = text.substring(
					textMatcher.start(0),
					textMatcher.end(0));
				if (!url.startsWith("http")) {
					url = "http://" + url;
				}
				Rectangle2D starti = textBounds[start];
				Rectangle2D endi = textBounds[end - 1];
				// Absolute differences keep width and height non-negative when the last glyph lies
				// before the first.
				Rectangle2D.Double bounds = new Rectangle2D.Double(
				    starti.getMinX(),
			        starti.getMinY(),
					Math.abs(endi.getMaxX() - starti.getMinX()),
					Math.abs(endi.getMaxY() - starti.getMinY()));
				textLinks.add(new LinkRegion(url, bounds, false));
			}
			while (possibleMailToMatcher.find()) {
				start = possibleMailToMatcher.start(0);
				end = possibleMailToMatcher.end(0);
				if (end == start) continue;
				String url = text.substring(
					possibleMailToMatcher.start(0),
					possibleMailToMatcher.end(0));
				if (!url.startsWith("mailto:")) {
					url = "mailto:" + url;
				}				
				Rectangle2D starti = textBounds[start];
				Rectangle2D endi = textBounds[end - 1];
				Rectangle2D.Double bounds = new Rectangle2D.Double(
				    starti.getMinX(),
			        starti.getMinY(),
					Math.abs(endi.getMaxX() - starti.getMinX()),
					Math.abs(endi.getMaxY() - starti.getMinY()));
				textLinks.add(new LinkRegion(url, bounds, true));
			}			
        }

        final ArrayList annotationLinks = new ArrayList();        
        List annotations = pageSlot.page.getAnnotations();
        if (annotations != null) {
            for (Iterator i = annotations.iterator(); i.hasNext();) {
                PDAnnotation annot = (PDAnnotation)i.next();
                // Only URI actions become links, and their area is the annotation's normalized
                // rectangle.
                if (annot.getAction() instanceof PDActionURI) {
                    Rectangle2D bounds =
                        annot.getNormalizedRectangle().toNormalizedRectangle();
                    boolean mailTo = false;
                    String url = 
                        ((PDActionURI)annot.getAction()).getURI().trim();
                    if (url.startsWith("mailto:") || 
                        url.matches("")) 
                    {
                        mailTo = true;
                        if (!url.startsWith("mailto:")) url  = "mailto:" + url;
                    }
                    
                    if (!mailTo && !url.startsWith("http")) 
                        url = "http://" + url;
                    annotationLinks.add(new LinkRegion(url, bounds, mailTo));
                }
            }
        }

        // links found in the text are dropped where an annotation link covers them
        ArrayList comboLinks;
        if (textLinks.isEmpty()) comboLinks = annotationLinks;
        else if (annotationLinks.isEmpty()) comboLinks = textLinks;
        else {
            // Each text link is tested against every annotation rectangle. Survivors come first,
            // followed by all annotation links.
            comboLinks = new ArrayList();
            for (int i = 0, iL = textLinks.size(), jL = annotationLinks.size(); 
                i < iL; ++i) 
            {
                Rectangle2D testArea =
                    ((LinkRegion)textLinks.get(i)).bounds;
                boolean intersect = false;
                for (int j = 0; j < jL; j++) {
                    if (testArea.intersects(
                        ((LinkRegion)annotationLinks.get(j)).bounds)) 
                    {
                        intersect = true;
                        break;
                    }
                }
                if (!intersect) comboLinks.add(textLinks.get(i));
            }
            comboLinks.addAll(annotationLinks);
        }

        // An empty result leaves any earlier links on the slot in place.
        if (!comboLinks.isEmpty()) {
        	pageSlot.links = comboLinks;
        }        
    }
}
