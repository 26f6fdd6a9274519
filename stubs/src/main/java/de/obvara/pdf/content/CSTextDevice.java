// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.content;

import de.obvara.pdf.cos.COSName;
import de.obvara.pdf.font.PDFont;
import de.obvara.pdf.font.PDGlyphs;

import java.awt.geom.AffineTransform;

/**
 * Receives the text of a page from {@link CSDeviceBasedInterpreter}, glyph by glyph. Subclasses
 * override the calls and call super, which keeps {@link #textState} up to date.
 */
public class CSTextDevice {

	protected TextState textState = new TextState();

	private AffineTransform deviceTransform = new AffineTransform();

	public CSTextDevice() {
	}

	/**
	 * @return the transform from user space to device space
	 */
	public AffineTransform getDeviceTransform() {
		return deviceTransform;
	}

	public void setDeviceTransform(AffineTransform deviceTransform) {
		this.deviceTransform = deviceTransform;
	}

	/**
	 * Starts a page's content: the text state begins anew.
	 */
	public void open(ICSInterpreter interpreter) {
		textState = new TextState();
	}

	/** Tf: sets the font and its size. */
	public void textSetFont(COSName name, PDFont font, float size) {
		textState.fontSize = size;
	}

	/** Tm: sets the text matrix. */
	public void textSetTransform(float a, float b, float c, float d, float e, float f) {
		AffineTransform transform = new AffineTransform(textState.ctm);
		transform.concatenate(new AffineTransform(a, b, c, d, e, f));
		textState.globalTransform = transform;
	}

	/**
	 * Shows one glyph at the text position, then moves the position on by advance, in text space.
	 */
	protected void basicTextShowGlyphs(PDGlyphs glyphs, float advance) {
		textState.globalTransform.translate(advance, 0);
	}
}
