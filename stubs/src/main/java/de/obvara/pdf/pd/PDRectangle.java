// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle in the page's user space, given by two opposite corners.
 */
public class PDRectangle {

	private final Rectangle2D.Double rectangle;

	PDRectangle(double x1, double y1, double x2, double y2) {
		rectangle = new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/**
	 * @return the lower left corner with a positive width and height
	 */
	public Rectangle2D toNormalizedRectangle() {
		return (Rectangle2D) rectangle.clone();
	}
}
