// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.crypt;

import java.io.IOException;

/**
 * A document could not be decrypted: its password is missing or wrong.
 */
public class COSSecurityException extends IOException {

	private static final long serialVersionUID = 1L;

	public COSSecurityException(String message, Throwable cause) {
		super(message, cause);
	}
}
