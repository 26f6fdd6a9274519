// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

import de.obvara.pdf.content.CSContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

/**
 * One page of a document.
 */
public class PDPage {

	private final PDDocument document;

	private final org.apache.pdfbox.pdmodel.PDPage page;

	private final int index;

	PDPage(PDDocument document, org.apache.pdfbox.pdmodel.PDPage page, int index) {
		this.document = document;
		this.page = page;
		this.index = index;
	}

	/**
	 * @return the page rotation: 0, 90, 180 or 270 degrees clockwise
	 */
	public int getRotate() {
		synchronized (document.lock) {
			return page.getRotation();
		}
	}

	public PDRectangle getCropBox() {
		synchronized (document.lock) {
			org.apache.pdfbox.pdmodel.common.PDRectangle box = page.getCropBox();
			return new PDRectangle(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(), box.getUpperRightY());
		}
	}

	/**
	 * @return the page's content, or null if it has none
	 */
	public CSContent getContentStream() {
		synchronized (document.lock) {
			return page.hasContents() ? new CSContent(document.lock, document.document, page, index) : null;
		}
	}

	public PDResources getResources() {
		synchronized (document.lock) {
			return page.getResources();
		}
	}

	/**
	 * @return the page's annotations, or null if they can't be read
	 */
	public List<PDAnnotation> getAnnotations() {
		synchronized (document.lock) {
			List<PDAnnotation> annotations = new ArrayList<PDAnnotation>();
			try {
				for (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation annotation : page.getAnnotations()) {
					PDAction action = annotation instanceof PDAnnotationLink ? ((PDAnnotationLink) annotation).getAction() : null;
					org.apache.pdfbox.pdmodel.common.PDRectangle r = annotation.getRectangle();
					annotations.add(new PDAnnotation(
						action instanceof org.apache.pdfbox.pdmodel.interactive.action.PDActionURI
							? new PDActionURI(((org.apache.pdfbox.pdmodel.interactive.action.PDActionURI) action).getURI())
							: null,
						r == null ? new PDRectangle(0, 0, 0, 0)
							: new PDRectangle(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY())));
				}
			} catch (IOException e) {
				return null;
			}
			return annotations;
		}
	}
}
