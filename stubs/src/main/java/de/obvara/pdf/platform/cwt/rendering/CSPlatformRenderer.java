// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.platform.cwt.rendering;

import de.obvara.cwt.environment.IGraphicsContext;
import de.obvara.pdf.content.CSContent;
import de.obvara.pdf.content.CSException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.PageDrawer;
import org.apache.pdfbox.rendering.PageDrawerParameters;
import org.apache.pdfbox.rendering.RenderDestination;

/**
 * Draws a page's content on a graphics context, through the context's transform from user space
 * to pixels and with its rendering hints, on a white background.
 */
public class CSPlatformRenderer {

	private final IGraphicsContext graphicsContext;

	/**
	 * @param options not used
	 */
	public CSPlatformRenderer(Map<?, ?> options, IGraphicsContext graphicsContext) {
		this.graphicsContext = graphicsContext;
	}

	/**
	 * Draws the content. On a failure, what was drawn so far is still drawn on the context before
	 * the CSException is thrown. The resources are the page's own, which the content carries.
	 */
	public void process(CSContent content, PDResources resources) throws CSException {
		Rectangle bounds = graphicsContext.getBounds();
		if (bounds.width <= 0 || bounds.height <= 0) {
			return;
		}
		BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setBackground(Color.WHITE);
		graphics.clearRect(0, 0, bounds.width, bounds.height);
		final AffineTransform transform = graphicsContext.getTransform();
		try {
			synchronized (content.getLock()) {
				PDFRenderer renderer = new PDFRenderer(content.getDocument()) {
					@Override
					protected PageDrawer createPageDrawer(PageDrawerParameters parameters) throws IOException {
						return new PageDrawer(parameters) {
							// PageDrawer turns user space to y-down crop box pixels itself; the
							// inverse of that first leaves exactly the context's transform.
							@Override
							public void drawPage(Graphics2D g2, PDRectangle box) throws IOException {
								g2.setTransform(transform);
								g2.translate(box.getLowerLeftX(), box.getLowerLeftY());
								g2.scale(1, -1);
								g2.translate(0, -box.getHeight());
								super.drawPage(g2, box);
							}
						};
					}
				};
				if (!graphicsContext.getRenderingHints().isEmpty()) {
					renderer.setRenderingHints(graphicsContext.getRenderingHints());
				}
				renderer.renderPageToGraphics(content.getPageIndex(), graphics, 1f, 1f, RenderDestination.VIEW);
			}
		} catch (IOException e) {
			throw new CSException(e.getMessage(), e);
		} finally {
			graphics.dispose();
			graphicsContext.drawImage(image);
		}
	}
}
