// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

/**
 * An annotation of a page, with its action.
 */
public class PDAnnotation {

	private final PDAction action;

	private final PDRectangle rectangle;

	PDAnnotation(PDAction action, PDRectangle rectangle) {
		this.action = action;
		this.rectangle = rectangle;
	}

	/**
	 * @return the action, or null if it has no URI action
	 */
	public PDAction getAction() {
		return action;
	}

	public PDRectangle getNormalizedRectangle() {
		return rectangle;
	}
}
