// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.pd;

/**
 * An action that an annotation starts.
 */
public abstract class PDAction {
}
