// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.content;

import org.apache.pdfbox.pdmodel.PDResources;

/**
 * Runs a page's content.
 */
public interface ICSInterpreter {

	void process(CSContent content, PDResources resources) throws CSException;
}
