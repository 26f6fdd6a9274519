/*
 * Records where each run of glyphs lands in device space. Before a run it takes the start point
 * and an estimated box and hands the box to recordGlyphBounds(); after the superclass shows the
 * glyphs, it stores the end point.
 */
package unnamed;

import de.obvara.pdf.content.CSTextDevice;
import de.obvara.pdf.font.PDGlyphs;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public abstract class TextPositionDevice
  extends CSTextDevice
{
  protected double startX;
  protected double endX;
  protected double startY;
  protected double endY;
  
  protected TextPositionDevice() {}
  
  @Override
  protected void basicTextShowGlyphs(PDGlyphs glyphs, float advance)
  {
    AffineTransform transform = (AffineTransform)getDeviceTransform().clone();
    transform.concatenate(this.textState.globalTransform);
    this.startX = transform.getTranslateX();
    this.startY = transform.getTranslateY();
    glyphs.getAscent();
    glyphs.getDescent();
    // Ascent and descent come from the font size alone: a size of 12 gives 12 * 28 / 32 = 10.5 up
    // and 12 * 13 / 32 = 4.875 down, which is then made negative.
    float ascent = this.textState.fontSize * 28.0F / 32.0F;
    float descent = this.textState.fontSize * 13.0F / 32.0F;

    if (descent > 0.0D) {
      descent = -descent;
    }
    double[] extents = new double[4];
    extents[0] = 0.0D;
    extents[1] = descent;
    extents[2] = advance;
    extents[3] = ascent;
    // Transforms the vectors (0, descent) and (advance, ascent) without translation; a mirroring
    // transform can make the width or height negative, and the checks below make them positive by
    // moving the origin.
    transform.deltaTransform(extents, 0, extents, 0, 2);
    float x = (float)this.startX;
    float y = (float)(this.startY + extents[1]);
    float w = (float)extents[2];
    float h = (float)(extents[3] - extents[1]);
    if (w < 0.0F) {
      x += w;
      w = -w;
    }
    if (h < 0.0F) {
      y += h;
      h = -h;
    }
    recordGlyphBounds(glyphs, new Rectangle2D.Float(x, y, w, h));
    super.basicTextShowGlyphs(glyphs, advance);
    transform = (AffineTransform)getDeviceTransform().clone();
    transform.concatenate(this.textState.globalTransform);
    this.endX = transform.getTranslateX();
    this.endY = transform.getTranslateY();
  }
  
  // hook for subclasses: receives the device-space bounds of each shown glyph run
  protected void recordGlyphBounds(PDGlyphs glyphs, Rectangle2D bounds)
  {
    
  }
}
