/*
 * Prints a range of PDF pages on a background thread by rendering each page to an SWT image and
 * drawing that image on an SWT printer. run() first settles the paper orientation. Then, for each
 * page, it checks the cancelled flag, posts a progress update to the UI thread, picks a rotation
 * and a render resolution, renders the page with renderPage() and scales it to the printer's
 * client area according to the fit mode. The progress dialog sets the volatile cancelled flag from
 * the UI thread. Each exit from run() posts a PrintDialogCloser unless the display is disposed.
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

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;

public final class PrintThread extends Thread {
	private final Display display;
	private final PageList pages;
	final PrintProgressDialog progressDialog;
	private final int rotation;
	private PrinterData printerData;
	private final String jobName;
	private final PrintOptions options;
	/**
	 * Written by the UI thread through cancel() or the dispose listener, and read by this thread
	 * at the top of each page; volatile makes the write visible here.
	 */
	public volatile boolean cancelled = false;

	public PrintThread(Display display, PageList pages,
			PrintProgressDialog progressDialog, int rotation, PrinterData printerData,
			String jobName, PrintOptions options) {
		this.display = display;
		this.pages = pages;
		this.progressDialog = progressDialog;
		this.rotation = rotation;
		this.printerData = printerData;
		this.jobName = jobName;
		this.options = options;
	}

	public final void run() {
		int autoOrientation = 0;
		// An orientation of 0 means choose from the pages, 1 forces portrait and 2 forces
		// landscape.
		if (options.orientation == 0)
			autoOrientation = 1;
		if (autoOrientation != 0) {
			int landscapeCount = 0;
			int n = pages.slots.length;
			for (int i = 0; i < n; i++) {
				PageSlot pageSlot = pages.slots[i];
				// Counts the pages that come out wider than tall. Under a rotation of 90 or 270,
				// width and height trade places, so a taller slot counts.
				if (rotation == 0 || rotation == 180) {
					if (pageSlot.width > pageSlot.height)
						landscapeCount++;
				} else if (pageSlot.width < pageSlot.height) {
					landscapeCount++;
				}
			}
			// Landscape needs a strict majority of landscape pages under integer division: 3 of 5
			// picks landscape, but 2 of 4 picks portrait.
			if (landscapeCount > n / 2) {
				printerData.orientation = PrinterData.LANDSCAPE;
			} else {
				printerData.orientation = PrinterData.PORTRAIT;
			}
		}
		if (options.orientation == 1) {
			printerData.orientation = PrinterData.PORTRAIT;
		} else if (options.orientation == 2) {
			printerData.orientation = PrinterData.LANDSCAPE;
		}
		Printer printer = null;
		Image renderedPage = null;
		try {
			// A job that fails to start goes to the else branch, which cancels the job and
			// disposes the printer.
			if ((printer = new Printer(printerData)).startJob(jobName)) {
				Point dpi = printer.getDPI();
				Rectangle rectangle = printer.getClientArea();
				Rectangle trim = printer.computeTrim(0, 0, 0, 0);
				// startPage and endPage are 1-based and inclusive: pages 2 to 5 give totalPages 4
				// and slot indexes 1 to 4.
				int totalPages = printerData.endPage - printerData.startPage + 1;
				int pageNo = 0;
				for (int i = printerData.startPage - 1; i < printerData.endPage; i++) {
					pageNo++;
					// Cancel is noticed only here, so a page that is already rendering is still
					// printed before the job is dropped.
					if (cancelled) {
						try {
							printer.cancelJob();
							printer.dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
					final int pageNumber = pageNo;
					// Once the display is gone no progress update can be posted, so the loop
					// stops.
					if (display.isDisposed()) {
						return;
					}
					display.asyncExec(new PrintProgressUpdater(this, pageNumber, totalPages));
					// In automatic mode each page turns so that its long side follows the paper.
					// On landscape paper, rotation 0 and a taller page give r = 0 + 270 = 270, and
					// rotation 180 gives 450, which wraps to 90.
					int r = rotation;
					if (autoOrientation != 0) {
						if (printerData.orientation == PrinterData.LANDSCAPE) {
							if (rotation == 0 || rotation == 180) {
								if (pages.slots[i].height > pages.slots[i].width)
									r = (r += 270) >= 360 ? r - 360 : r;
							} else if (pages.slots[i].width > pages.slots[i].height) {
								r = (r += 270) >= 360 ? r - 360 : r;
							}
						} else if (rotation == 0 || rotation == 180) {
							if (pages.slots[i].width > pages.slots[i].height)
								r = (r += 90) >= 360 ? r - 360 : r;
						} else if (pages.slots[i].height > pages.slots[i].width) {
							r = (r += 90) >= 360 ? r - 360 : r;
						}
					}
					// render at 300, 180, 110 or 72 dpi, whichever keeps the image within 4000 pixels
					double zoom = 4.166666666666667D;
					double dl = dpi.x / 300D;
					int imageWidth = (int) (zoom * pages.slots[i].width);
					if (r == 90 || r == 270)
						imageWidth = (int) (zoom * pages.slots[i].height);
					int imageHeight = (int) (zoom * pages.slots[i].height);
					if (r == 90 || r == 270)
						imageHeight = (int) (zoom * pages.slots[i].width);
					// A 612 by 792 slot at 300 dpi gives 2550 by 3300 and passes. An 842 by 1191
					// slot would give 3508 by 4962, so it drops to 180 dpi and gives 2105 by 2977.
					if (imageWidth > 4000 || imageHeight > 4000) {
						zoom = 2.5D;
						dl = dpi.x / 180D;
						imageWidth = (int) (zoom * pages.slots[i].width);
						if (r == 90 || r == 270)
							imageWidth = (int) (zoom * pages.slots[i].height);
						imageHeight = (int) (zoom * pages.slots[i].height);
						if (r == 90 || r == 270)
							imageHeight = (int) (zoom * pages.slots[i].width);
						if (imageWidth > 4000 || imageHeight > 4000) {
							zoom = 1.5277777777777777D;
							dl = dpi.x / 110D;
							imageWidth = (int) (zoom * pages.slots[i].width);
							if (r == 90 || r == 270)
								imageWidth = (int) (zoom * pages.slots[i].height);
							imageHeight = (int) (zoom * pages.slots[i].height);
							if (r == 90 || r == 270)
								imageHeight = (int) (zoom * pages.slots[i].width);
							if (imageWidth > 4000 || imageHeight > 4000) {
								zoom = 1.0D;
								dl = dpi.x / 72D;
								imageWidth = (int) pages.slots[i].width;
								if (r == 90 || r == 270)
									imageWidth = (int) pages.slots[i].height;
								imageHeight = (int) pages.slots[i].height;
								if (r == 90 || r == 270)
									imageHeight = (int) pages.slots[i].width;
								// A page too large even at 72 dpi cancels the whole job, not only
								// that page.
								if (imageWidth > 4000 || imageHeight > 4000) {
									cancelled = true;
									try {
										printer.cancelJob();
										printer.dispose();
									} catch (Exception e) {
										e.printStackTrace();
									}
									return;
								}
							}
						}
					}
					renderedPage = renderPage(pages.slots[i].page, zoom, r);
					int fitMode = options.fitMode;
					int real_width;
					int real_height;
					// This is the printed size at the render scale: with a 600 dpi printer and a
					// 300 dpi render, dl is 2, and an image 2550 pixels wide covers 5100 printer
					// pixels.
					real_width = (int) (dl * (double) renderedPage.getBounds().width);
					real_height = (int) (dl * (double) renderedPage.getBounds().height);
					// fitMode 2 shrinks only a page larger than the client area, fitMode 0 always
					// scales to fill it, and any other value prints at the rendered size. The
					// aspect ratio is kept: the image's longer side is fitted first, then the
					// other side if it still overflows.
					if (fitMode == 2 && (real_width > rectangle.width || real_height > rectangle.height)) {
						if (renderedPage.getBounds().width > renderedPage.getBounds().height) {
							real_width = rectangle.width;
							real_height = (int) ((double) rectangle.width
									/ ((double) renderedPage.getBounds().width * dl)
									* ((double) renderedPage.getBounds().height * dl));
							if (real_height > rectangle.height) {
								real_height = rectangle.height;
								real_width = (int) ((double) rectangle.height
										/ ((double) renderedPage.getBounds().height * dl)
										* ((double) renderedPage.getBounds().width * dl));
							}
						} else {
							// For a 5100 by 6600 page on a 4800 by 6600 area, a height of 6600
							// keeps the width at 5100, which overflows, so the width becomes 4800
							// and the height 4800 / 5100 * 6600 = 6211.
							real_height = rectangle.height;
							real_width = (int) ((double) rectangle.height
									/ ((double) renderedPage.getBounds().height * dl)
									* ((double) renderedPage.getBounds().width * dl));
							if (real_width > rectangle.width) {
								real_width = rectangle.width;
								real_height = (int) ((double) rectangle.width
										/ ((double) renderedPage.getBounds().width * dl)
										* ((double) renderedPage.getBounds().height * dl));
							}
						}
					}
					if (fitMode == 0) {
						if (renderedPage.getBounds().width > renderedPage.getBounds().height) {
							real_width = rectangle.width;
							real_height = (int) ((double) rectangle.width
									/ ((double) renderedPage.getBounds().width * dl)
									* ((double) renderedPage.getBounds().height * dl));
							if (real_height > rectangle.height) {
								real_height = rectangle.height;
								real_width = (int) ((double) rectangle.height
										/ ((double) renderedPage.getBounds().height * dl)
										* ((double) renderedPage.getBounds().width * dl));
							}
						} else {
							real_height = rectangle.height;
							real_width = (int) ((double) rectangle.height
									/ ((double) renderedPage.getBounds().height * dl)
									* ((double) renderedPage.getBounds().width * dl));
							if (real_width > rectangle.width) {
								real_width = rectangle.width;
								real_height = (int) ((double) rectangle.width
										/ ((double) renderedPage.getBounds().width * dl)
										* ((double) renderedPage.getBounds().height * dl));
							}
						}
					}
					// Centres the page; the offsets go negative when a page printed at its
					// rendered size is bigger than the client area.
					int xoffset = (int) ((double) (rectangle.width - real_width) / 2D);
					int yoffset = (int) ((double) (rectangle.height - real_height) / 2D);
					if (printer.startPage()) {
						GC gc = new GC(printer);
						// The rendered image is created on the display, so its pixels are copied
						// into an image on the printer before drawing, and both images are
						// disposed once the page is done.
						Image image = new Image(printer, renderedPage.getImageData());
						gc.drawImage(image, 0, 0, renderedPage.getBounds().width, renderedPage.getBounds().height,
								xoffset - trim.x, yoffset - trim.y, real_width, real_height);
						image.dispose();
						gc.dispose();
						printer.endPage();
						renderedPage.dispose();
					} else {
						// A page that cannot start ends the whole job, as a cancel does.
						cancelled = true;
						renderedPage.dispose();
						try {
							printer.cancelJob();
							printer.dispose();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
				printer.endJob();
				printer.dispose();
			} else {
				cancelled = true;
				try {
					printer.cancelJob();
					printer.dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The job and the page being printed are given up.
			if (renderedPage != null)
				renderedPage.dispose();
			try {
				if (printer != null && !printer.isDisposed()) {
					printer.cancelJob();
					printer.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Closes the progress dialog on the UI thread however the job ends; the closer skips a
			// dialog that Cancel has closed already.
			if (!display.isDisposed())
				display.asyncExec(new PrintDialogCloser(this));
		}
	}

	/**
	 * Renders the crop box at scale, with rotation added to the page's own rotation. For
	 * example, 270 + 180 = 450 becomes 90. A CSException still returns the partly drawn image.
	 */
	private static Image renderPage(PDPage page, double scale, int rotation) {
		Rectangle2D cropBox = page.getCropBox().toNormalizedRectangle();
		if ((rotation = page.getRotate() + rotation) == 360)
			rotation = 0;
		if (rotation > 360)
			rotation -= 360;
		Image image = null;
		GC gc = null;
		IGraphicsContext context = null;
		try {
			AffineTransform pageTransform = new AffineTransform();
			pageTransform.setToIdentity();
			PDFGeometryTools.adjustTransform(pageTransform, PDFGeometryTools.normalizeRotate(rotation), cropBox);
			double extent[] = new double[2];
			extent[0] = cropBox.getWidth();
			extent[1] = cropBox.getHeight();
			// Applies only the linear part, giving the page's extent after rotation; for 90 or
			// 270, width and height swap, and abs() drops any sign the transform leaves.
			pageTransform.deltaTransform(extent, 0, extent, 0, 1);
			double width = Math.abs(extent[0]);
			double height = Math.abs(extent[1]);
			// Image pixels are scale times that extent: a 612 by 792 crop box at 300/72 gives 2550
			// by 3300.
			image = new Image(Display.getDefault(), (int) (width * scale), (int) (height * scale));
			gc = new GC(image);
			context = new CwtSwtGraphicsContext(gc, image.getDevice());
			AffineTransform deviceTransform = new AffineTransform();
			deviceTransform.setToIdentity();
			// Flips y because PDF y points up and image rows go down. The translate by -height is in
			// unscaled units, so the page top lands on row 0.
			deviceTransform.scale(scale, -scale);
			deviceTransform.translate(0.0D, -height);
			deviceTransform.concatenate(pageTransform);
			context.setTransform(deviceTransform);
			CSContent content = page.getContentStream();
			// A page without a content stream comes back as an undrawn image of the right size.
			if (content != null)
				new HighQualityRenderer(context).process(content, page.getResources());
		} catch (CSException cse) {
			cse.printStackTrace();
		} finally {
			if (context != null)
				context.dispose();
			if (gc != null)
				gc.dispose();
		}
		return image;
	}
}
