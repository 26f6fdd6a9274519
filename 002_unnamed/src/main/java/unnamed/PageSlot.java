/*
 * Holds one document page with its display size and cached images. Width and height come from the
 * crop box and are fixed at construction. image and tempImage are assigned by other code. The
 * dispose methods release an image and null the field, so calling them again does nothing.
 */
package unnamed;

import de.obvara.pdf.pd.PDPage;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

public final class PageSlot {
   private int rotation;
   public final double width;
   public final double height;
   public final PDPage page;
   public Image image = null;
   public Image tempImage = null;
   public ArrayList links = null;

   public PageSlot(PDPage page) {
      this.page = page;
      this.rotation = page.getRotate();
      Rectangle2D box = page.getCropBox().toNormalizedRectangle();
      double pageWidth = box.getWidth();
      double pageHeight = box.getHeight();
      // a quarter-turned page swaps its dimensions
      if (this.rotation == 90 || this.rotation == 270) {
         double swap = pageHeight;
         pageHeight = pageWidth;
         pageWidth = swap;
      }

      // For example, a 612 by 792 crop box with rotation 90 yields a width of 792 and a height of
      // 612.
      this.width = pageWidth;
      this.height = pageHeight;
   }

   public final void disposeImage() {
      if (this.image != null) {
         this.image.dispose();
         this.image = null;
      }

   }

   public final void disposeTempImage() {
      if (this.tempImage != null) {
         this.tempImage.dispose();
         this.tempImage = null;
      }

   }
}
