// Replacement for the PDF library that the viewer calls, working through Apache PDFBox.
package de.obvara.pdf.crypt;

/**
 * What the document's security settings allow the current user.
 */
public interface IAccessPermissions {

	boolean mayPrint();

	boolean mayAssemble();

	boolean mayCopy();

	boolean mayExtract();

	boolean mayModify();

	boolean mayModifyAnnotation();

	boolean mayFillForm();
}
