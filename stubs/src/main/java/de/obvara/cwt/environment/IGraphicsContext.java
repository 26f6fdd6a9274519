// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.cwt.environment;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * A surface to draw a page on.
 */
public interface IGraphicsContext {

	/**
	 * Sets a hint for drawing; a value that Java refuses for the key is passed over.
	 */
	void setRenderingHint(RenderingHints.Key key, Object value);

	RenderingHints getRenderingHints();

	/**
	 * Sets the transform from user space to pixels.
	 */
	void setTransform(AffineTransform transform);

	AffineTransform getTransform();

	/**
	 * @return the pixels that can be drawn on
	 */
	Rectangle getBounds();

	/**
	 * Draws the image with its top left corner at pixel 0,0.
	 */
	void drawImage(BufferedImage image);

	/**
	 * Lets go of the surface, which stays open.
	 */
	void dispose();
}
