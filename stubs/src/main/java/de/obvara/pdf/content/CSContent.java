// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.content;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * The content of one page, with the lock of its document.
 */
public final class CSContent {

	private final Object lock;

	private final PDDocument document;

	private final PDPage page;

	private final int pageIndex;

	public CSContent(Object lock, PDDocument document, PDPage page, int pageIndex) {
		this.lock = lock;
		this.document = document;
		this.page = page;
		this.pageIndex = pageIndex;
	}

	/**
	 * @return the lock that guards every use of the document
	 */
	public Object getLock() {
		return lock;
	}

	public PDDocument getDocument() {
		return document;
	}

	public PDPage getPage() {
		return page;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
