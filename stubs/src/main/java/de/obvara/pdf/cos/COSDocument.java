// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.cos;

/**
 * The file level of a document. Its storage and its document type are this same object.
 */
public final class COSDocument {

	private final String version;

	public COSDocument(String version) {
		this.version = version;
	}

	public COSDocument stGetDoc() {
		return this;
	}

	public COSDocument getDocType() {
		return this;
	}

	/**
	 * @return the PDF version, such as "1.7"
	 */
	public String getVersion() {
		return version;
	}
}
