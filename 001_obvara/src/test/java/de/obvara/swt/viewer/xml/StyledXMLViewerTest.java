/*
 * Parses a small XML document holding a comment, an element and an attribute, and gives it to a
 * StyledXMLViewer. It then checks the tree items the viewer builds and the colour the label
 * provider gives an attribute name.
 */
package de.obvara.swt.viewer.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.obvara.swt.SWTTestSupport;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class StyledXMLViewerTest {

	@Test
	void showsTheDocumentAsAColouredTree() throws Exception {
		Shell shell = SWTTestSupport.newShell();
		try {
			StyledXMLViewer viewer = new StyledXMLViewer(shell, SWT.NONE);
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					new InputSource(new StringReader("<!--c--><books><book id='1'>Hi</book></books>")));
			viewer.setValue(document);
			Tree tree = (Tree) viewer.getControl();
			// Top-level nodes become root items in document order, so the comment before the root
			// element is item 0.
			assertEquals("#comment c", tree.getItem(0).getText());
			TreeItem books = tree.getItem(1);
			assertEquals("books", books.getText());
			TreeItem book = books.getItem(0);
			// Under an element, its attributes come before its child nodes: the id attribute is
			// item 0 and the text node is item 1.
			assertEquals(" id=\"1\"", book.getItem(0).getText());
			assertEquals("Hi", book.getItem(1).getText());
			// the styler paints the attribute's name red
			org.eclipse.jface.viewers.StyledString label = new XMLTreeLabelProvider()
					.getText(document.getDocumentElement().getFirstChild().getAttributes().item(0));
			// The attribute is reached as the first attribute of the first child of books, the
			// same node as item 0 under book.
			assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_RED), label.getStyleRanges()[0].foreground);
		} finally {
			shell.dispose();
		}
	}

}
