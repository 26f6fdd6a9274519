// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.font;

/**
 * A font of a page.
 */
public class PDFont {

	private final org.apache.pdfbox.pdmodel.font.PDFont font;

	public PDFont(org.apache.pdfbox.pdmodel.font.PDFont font) {
		this.font = font;
	}
}
