// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.content;

import java.awt.geom.AffineTransform;

/**
 * The text state a text device sees.
 */
public class TextState {

	/** Maps text space to user space: the current transformation matrix times the text matrix. */
	public AffineTransform globalTransform = new AffineTransform();

	/** The font size set by Tf. */
	public float fontSize;

	/** The current transformation matrix, set by the interpreter. */
	AffineTransform ctm = new AffineTransform();
}
