// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.cos;

/**
 * A PDF name, such as the resource name of a font.
 */
public final class COSName {

	private final String name;

	public COSName(String name) {
		this.name = name;
	}
}
