// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.cos;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

/**
 * The document information dictionary, read when it is asked for. Each entry is null when the
 * document has none; dates are the strings as stored, such as "D:20240131120000Z".
 */
public final class COSInfoDict {

	private final String title;
	private final String author;
	private final String subject;
	private final String keywords;
	private final String creator;
	private final String producer;
	private final String creationDate;
	private final String modDate;

	public COSInfoDict(PDDocumentInformation info) {
		title = info.getTitle();
		author = info.getAuthor();
		subject = info.getSubject();
		keywords = info.getKeywords();
		creator = info.getCreator();
		producer = info.getProducer();
		creationDate = info.getCOSObject().getString(org.apache.pdfbox.cos.COSName.CREATION_DATE);
		modDate = info.getCOSObject().getString(org.apache.pdfbox.cos.COSName.MOD_DATE);
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getSubject() {
		return subject;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getCreator() {
		return creator;
	}

	public String getProducer() {
		return producer;
	}

	public String getCreationDateString() {
		return creationDate;
	}

	public String getModDateString() {
		return modDate;
	}
}
