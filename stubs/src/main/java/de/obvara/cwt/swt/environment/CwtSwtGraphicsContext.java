// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.cwt.swt.environment;

import de.obvara.cwt.environment.IGraphicsContext;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Draws on an SWT GC.
 */
public class CwtSwtGraphicsContext implements IGraphicsContext {

	private GC gc;

	private final Device device;

	private final RenderingHints hints = new RenderingHints(null);

	private AffineTransform transform = new AffineTransform();

	public CwtSwtGraphicsContext(GC gc, Device device) {
		this.gc = gc;
		this.device = device;
	}

	public void setRenderingHint(RenderingHints.Key key, Object value) {
		if (key.isCompatibleValue(value)) {
			hints.put(key, value);
		}
	}

	public RenderingHints getRenderingHints() {
		return hints;
	}

	public void setTransform(AffineTransform transform) {
		this.transform = new AffineTransform(transform);
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	public Rectangle getBounds() {
		org.eclipse.swt.graphics.Rectangle clip = gc.getClipping();
		return new Rectangle(clip.x, clip.y, clip.width, clip.height);
	}

	public void drawImage(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			data.setPixels(0, y, width, row, 0);
		}
		Image swtImage = new Image(device, data);
		try {
			gc.drawImage(swtImage, 0, 0);
		} finally {
			swtImage.dispose();
		}
	}

	public void dispose() {
		gc = null;
	}
}
