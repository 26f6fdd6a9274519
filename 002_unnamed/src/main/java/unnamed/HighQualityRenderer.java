/*
 * Draws PDF content through the platform renderer after setting Java2D rendering hints that favour
 * quality over speed on the graphics context it is given. The hints are set once, in the
 * constructor, right after the superclass constructor has received the same context.
 */
package unnamed;

import de.obvara.cwt.environment.IGraphicsContext;
import de.obvara.pdf.platform.cwt.rendering.CSPlatformRenderer;

import java.awt.RenderingHints;

public final class HighQualityRenderer
  extends CSPlatformRenderer
{
  public HighQualityRenderer(IGraphicsContext graphiccontext)
  {
    super(null, graphiccontext);
    this.prepareRenderQuality(graphiccontext);
  }

  /**
   * Each hint takes the quality value of its key. Text gets LCD subpixel antialiasing for
   * horizontal RGB panels, with contrast 100, the low end of the 100 to 250 range that key
   * accepts.
   */
  protected final void prepareRenderQuality(IGraphicsContext graphiccontext)
  {
    graphiccontext.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    graphiccontext.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    graphiccontext.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
    graphiccontext.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
    graphiccontext.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    graphiccontext.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    graphiccontext.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    graphiccontext.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    graphiccontext.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
    graphiccontext.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 100);
  }
}
