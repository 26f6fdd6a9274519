/*
 * Renders PDF pages into SWT images on a background thread and swaps the results into page slots.
 * Each RenderTask from the canvas queue either draws a page at a scale and rotation, or turns an
 * existing temporary image. When the task asks for it, a redraw is then posted to the UI thread.
 * Other threads steer the loop through state, which decides whether a result is kept and when the
 * loop pauses or ends. running tells waiters whether a task is in progress.
 */
package unnamed;

import de.obvara.cwt.environment.IGraphicsContext;
import de.obvara.cwt.swt.environment.CwtSwtGraphicsContext;
import de.obvara.pdf.content.CSContent;
import de.obvara.pdf.content.CSException;
import de.obvara.pdf.pd.PDPage;
import de.obvara.pdf.tools.kernel.PDFGeometryTools;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * Background renderer that takes RenderTasks off the canvas queue one at a time and draws or
 * rotates a page image. canvas, pages and display must be set before start.
 */
public final class RenderThread extends Thread {
   /**
    * Lets the loop move from working to idle with compareAndSet, so a stop request written at the
    * same moment is not overwritten.
    */
   private static final AtomicIntegerFieldUpdater<RenderThread> STATE =
         AtomicIntegerFieldUpdater.newUpdater(RenderThread.class, "state");
   // 0 = working, 1 = idle, 2 = stopping
   volatile int state;
   /**
    * Set while a task is processed and cleared when the thread idles or ends. The dispose listener
    * polls it.
    */
   volatile boolean running;
   Display display;
   PageCanvas canvas;
   PageList pages;

   /**
    * Clears running, then polls every 50 ms while idle. It returns false only for state 2. When
    * the state is already 0, it returns true at once without sleeping.
    */
   private boolean waitForRequest() {
      if (this.state == 1) {
         this.running = false;
      }

      while(this.state == 1) {
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
         }
      }

      return this.state != 2;
   }

   public RenderThread() {
      this.state = 1;
      this.running = false;
      this.canvas = null;
      this.pages = null;
   }

   public final void run() {
      Image rendered = null;
      Image rotated = null;
      Image previous = null;

      while(true) {
         RenderTask task = null;
         PageCanvas view = this.canvas;
         if (!view.pendingTasks.isEmpty()) {
            task = (RenderTask)view.pendingTasks.get(0);
            view.pendingTasks.remove(0);
         }

         // With an empty queue, a working thread goes idle and waits; a stop or idle request set
         // meanwhile is kept. A stop request ends the loop.
         if (task == null) {
            this.running = false;
            STATE.compareAndSet(this, 0, 1);
            if (this.waitForRequest()) {
               continue;
            }
         } else {
            this.running = true;
            PageSlot slot = this.pages.slots[task.pageIndex];
            // A rotate-only task reuses tempImage instead of re-rendering the page. Without a
            // tempImage, it falls through to a full render.
            if (task.turnOnly == 1 && slot.tempImage != null) {
               rotated = this.rotateImage(slot.tempImage, task.turn);
               // Results are kept only while the state is still 0. Otherwise the new image is
               // dropped and no redraw is posted.
               if (this.state == 0) {
                  previous = slot.image;
                  slot.image = rotated;
                  if (previous != null) {
                     previous.dispose();
                  }

                  slot.tempImage.dispose();
                  slot.tempImage = null;
               } else {
                  rotated.dispose();
                  task.redraw = false;
                  slot.tempImage.dispose();
                  slot.tempImage = null;
               }
            } else {
               rendered = renderPage(slot.page, task.scale, task.rotation);
               if (this.state == 0) {
                  previous = slot.image;
                  slot.image = rendered;
                  if (previous != null) {
                     previous.dispose();
                  }
               } else {
                  rendered.dispose();
                  task.redraw = false;
               }
            }

            if (task.redraw) {
               if (this.display.isDisposed()) {
                  return;
               }

               this.display.asyncExec(new RedrawTask(this));
            }

            // After a task, the loop goes straight on while working, pauses while idle, and ends
            // on state 2.
            if (this.waitForRequest()) {
               continue;
            }
         }

         if (rendered != null) {
            rendered.dispose();
         }

         if (rotated != null) {
            rotated.dispose();
         }

         if (previous != null) {
            previous.dispose();
         }

         this.running = false;
         return;
      }
   }

   // turns the image clockwise by 90, 180 or 270 degrees
   private Image rotateImage(Image source, int angle) {
      ImageData sourceData = source.getImageData();
      if (sourceData == null) {
         return null;
      }

      PaletteData sourcePalette = sourceData.palette;
      ImageData target = null;
      PaletteData palette;
      // A direct palette is rebuilt from its masks and an indexed one from its RGB list, so the
      // target reads pixel values the same way as the source.
      if (sourcePalette.isDirect) {
         palette = new PaletteData(sourcePalette.redMask, sourcePalette.greenMask, sourcePalette.blueMask);
      } else {
         palette = new PaletteData(sourcePalette.getRGBs());
      }

      // The target is height by width. In a 4-wide, 3-high source, (1, 0) lands at (2 - 0, 1) =
      // (2, 1), so the top row becomes the right column.
      if (angle == 90) {
         int width = sourceData.width;
         int height = sourceData.height;
         int lastY = height - 1;
         target = new ImageData(height, width, sourceData.depth, palette);
         for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
               target.setPixel(lastY - y, x, sourceData.getPixel(x, y));
            }
         }
      } else if (angle == 180) {
         int width = sourceData.width;
         int height = sourceData.height;
         int lastY = height - 1;
         int lastX = width - 1;
         target = new ImageData(width, height, sourceData.depth, palette);
         for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
               target.setPixel(lastX - x, lastY - y, sourceData.getPixel(x, y));
            }
         }
      } else if (angle == 270) {
         int width = sourceData.width;
         int height = sourceData.height;
         int lastX = width - 1;
         target = new ImageData(height, width, sourceData.depth, palette);
         for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
               target.setPixel(y, lastX - x, sourceData.getPixel(x, y));
            }
         }
      }

      return new Image(this.display, target);
   }

   private Image renderPage(PDPage page, double scale, int rotation) {
      Image image = null;
      IGraphicsContext context = null;
      GC gc = null;
      // Adds the page's own rotation to the requested one, subtracting 360 at most once: 270 plus
      // 180 gives 90.
      if ((rotation = page.getRotate() + rotation) >= 360) {
         rotation -= 360;
      }

      Rectangle2D box = page.getCropBox().toNormalizedRectangle();

      try {
         AffineTransform pageTransform = new AffineTransform();
         pageTransform.setToIdentity();
         PDFGeometryTools.adjustTransform(pageTransform, PDFGeometryTools.normalizeRotate(rotation), box);
         double[] size = new double[2];
         size[0] = box.getWidth();
         size[1] = box.getHeight();
         // Only the linear part of pageTransform acts on the size vector. Taking absolute values
         // keeps the dimensions positive whichever way it maps them.
         pageTransform.deltaTransform(size, 0, size, 0, 1);
         double width = Math.abs(size[0]);
         double height = Math.abs(size[1]);
         // Pixel size is point size times scale, truncated: 612 by 792 at scale 1.5 gives 918 by
         // 1188. A result below one pixel makes the Image constructor throw.
         image = new Image(this.display, (int)(width * scale), (int)(height * scale));
         gc = new GC(image);
         context = new CwtSwtGraphicsContext(gc, image.getDevice());
         // PDF space has its origin at the bottom left, so flip vertically
         AffineTransform deviceTransform = new AffineTransform();
         deviceTransform.setToIdentity();
         deviceTransform.scale(scale, -scale);
         deviceTransform.translate(0.0D, -height);
         // concatenate makes pageTransform apply first, so page coordinates are rotated before the
         // flip and scale map them to pixels.
         deviceTransform.concatenate(pageTransform);
         context.setTransform(deviceTransform);
         CSContent content = page.getContentStream();
         if (content != null) {
            (new HighQualityRenderer(context)).process(content, page.getResources());
         }
      } catch (CSException e) {
         e.printStackTrace();
      } finally {
         if (context != null) {
            context.dispose();
         }

         if (gc != null) {
            gc.dispose();
         }

      }

      return image;
   }
}
