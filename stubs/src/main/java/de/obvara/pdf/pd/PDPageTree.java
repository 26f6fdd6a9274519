// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

/**
 * The pages of a document.
 */
public class PDPageTree {

	private final PDDocument document;

	PDPageTree(PDDocument document) {
		this.document = document;
	}

	public int getCount() {
		synchronized (document.lock) {
			return document.document.getNumberOfPages();
		}
	}

	/**
	 * @param index the page index, starting at 0
	 */
	public PDPage getPageAt(int index) {
		synchronized (document.lock) {
			return new PDPage(document, document.document.getPage(index), index);
		}
	}
}
