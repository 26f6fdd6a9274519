// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.tools.kernel;

import de.obvara.pdf.pd.PDPage;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Page geometry: rotations and the map from user space to the turned page.
 */
public final class PDFGeometryTools {

	private PDFGeometryTools() {
	}

	/**
	 * @return the rotation in 0..359, e.g. 270 for -90 and 90 for 450
	 */
	public static int normalizeRotate(int rotate) {
		return ((rotate % 360) + 360) % 360;
	}

	/**
	 * Concatenates onto transform the map from user space to the page turned clockwise by rotate
	 * (0, 90, 180 or 270): the crop box moves to the origin and the turned page covers
	 * [0,width]x[0,height], y up.
	 */
	public static void adjustTransform(AffineTransform transform, int rotate, Rectangle2D cropBox) {
		double w = cropBox.getWidth();
		double h = cropBox.getHeight();
		AffineTransform turn;
		switch (rotate) {
		case 90:
			turn = new AffineTransform(0, -1, 1, 0, 0, w);
			break;
		case 180:
			turn = new AffineTransform(-1, 0, 0, -1, w, h);
			break;
		case 270:
			turn = new AffineTransform(0, 1, -1, 0, h, 0);
			break;
		default:
			turn = new AffineTransform();
		}
		turn.translate(-cropBox.getX(), -cropBox.getY());
		transform.concatenate(turn);
	}

	/**
	 * The same map, with the page's own rotation and crop box.
	 */
	public static void adjustTransform(AffineTransform transform, PDPage page) {
		adjustTransform(transform, page.getRotate(), page.getCropBox().toNormalizedRectangle());
	}
}
