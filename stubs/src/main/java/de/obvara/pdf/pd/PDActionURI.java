// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

/**
 * An action that opens a URI.
 */
public class PDActionURI extends PDAction {

	private final String uri;

	PDActionURI(String uri) {
		this.uri = uri == null ? "" : uri;
	}

	/**
	 * @return the URI, "" if the action has none
	 */
	public String getURI() {
		return uri;
	}
}
