// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.content;

/**
 * A page's content could not be processed.
 */
public class CSException extends Exception {

	private static final long serialVersionUID = 1L;

	public CSException(String message, Throwable cause) {
		super(message, cause);
	}
}
