package unnamed;

import de.obvara.pdf.pd.PDDocument;
import de.obvara.pdf.pd.PDPageTree;

/**
 * Per-page sizes and their averages for a loaded document. slots is null until setDocument runs and
 * again after releaseAll.
 */
public final class PageList {
   public PageSlot[] slots = null;
   public double averageWidth;
   public double averageHeight;
   public double[] heights;
   public double[] widths;

   public final void setDocument(PDDocument document) {
      PDPageTree pageTree = document.getPageTree();
      int count = document.getPageTree().getCount();
      this.slots = new PageSlot[count];
      this.heights = new double[count];
      this.widths = new double[count];
      double totalWidth = 0.0D;
      double totalHeight = 0.0D;

      for(int i = 0; i < count; ++i) {
         PageSlot slot = new PageSlot(pageTree.getPageAt(i));
         this.heights[i] = slot.height;
         this.widths[i] = slot.width;
         totalWidth += slot.width;
         totalHeight += slot.height;
         this.slots[i] = slot;
      }

      // With zero pages, both averages are NaN (0.0 / 0).
      this.averageWidth = totalWidth / (double)count;
      this.averageHeight = totalHeight / (double)count;
   }

   /**
    * Requires setDocument to have run. Only main images are released, and temporary ones stay.
    */
   public final void disposeImages() {
      int length = this.slots.length;

      for(int i = 0; i < length; ++i) {
         this.slots[i].disposeImage();
      }

   }

   /**
    * Frees every image and drops the slots, so setDocument must run again before reuse. A second
    * call does nothing.
    */
   public final void releaseAll() {
      if (this.slots != null) {
         int length = this.slots.length;

         for(int i = 0; i < length; ++i) {
            PageSlot slot = this.slots[i];
            if (slot.tempImage != null) {
               slot.tempImage.dispose();
               slot.tempImage = null;
            }

            if (slot.image != null) {
               slot.image.dispose();
               slot.image = null;
            }
         }

         this.slots = null;
      }
   }
}
