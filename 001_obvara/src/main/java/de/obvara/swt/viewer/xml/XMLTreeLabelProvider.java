/*
 * Renders each tree row as a colored StyledString: update asks getText for the row's string and
 * copies its text and style ranges into the cell. getText dispatches by DOM node type to one
 * builder per kind, while closing-tag StyledStrings from the content provider are shown unchanged.
 * Names and markup use cyan, attribute names red, quotes and processing instructions blue, values
 * black; showXMLCharacters decides whether angle brackets are drawn. Node values pass through
 * trimAlphaNumeric, so newlines show as /n.
 */
package de.obvara.swt.viewer.xml;

import de.obvara.tools.string.StringTools;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.w3c.dom.Node;

public class XMLTreeLabelProvider extends StyledCellLabelProvider implements ITableFontProvider, ITableColorProvider {
	private static final StyledString.Styler Style_BLACK = new XMLStyler(SWT.COLOR_BLACK);

	private static final StyledString.Styler Style_BLUE = new XMLStyler(SWT.COLOR_BLUE);

	private static final StyledString.Styler Style_CYAN = new XMLStyler(SWT.COLOR_DARK_CYAN);

	private static final StyledString.Styler Style_RED = new XMLStyler(SWT.COLOR_RED);

	private boolean showXMLCharacters = true;

	/**
	 * A null from these providers keeps the tree's default colors and font.
	 */
	@Override
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Font getFont(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	protected StyledString getText(Object element) {
		if (element instanceof StyledString) {
			return (StyledString) element;
		} else {
			// Any element that is neither a StyledString nor a Node fails this cast with a
			// ClassCastException.
			Node node = (Node) element;
			if (node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
				return getTextPI(node);
			} else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
				return getTextAttribute(node);
			} else if (node.getNodeType() == Node.COMMENT_NODE) {
				return getTextComment(node);
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				return getTextElement(node);
			} else {
				// Text, CDATA, document and any other remaining node types fall through to
				// getTextNode.
				return getTextNode(node);
			}
		}
	}

	private StyledString getTextAttribute(Node node) {
		StyledString result = new StyledString();
		result.append(new StringBuilder(" ").append(node.getNodeName()).toString(), Style_RED); //$NON-NLS-1$
		result.append("=\"", Style_BLUE);
		// Namespace declarations such as xmlns:x get a red value that sets them apart from
		// ordinary attribute values.
		if (node.getNodeName().toLowerCase().startsWith("xmlns")) {
			result.append(trimAlphaNumeric(node.getNodeValue()), Style_RED);
		} else {
			result.append(trimAlphaNumeric(node.getNodeValue()), Style_BLACK);
		}
		result.append("\"", Style_BLUE);
		return result;
	}

	private StyledString getTextComment(Node node) {
		StyledString result = new StyledString();
		if (showXMLCharacters) {
			result.append("<", Style_CYAN); //$NON-NLS-1$
		}
		result.append(node.getNodeName(), Style_CYAN);
		if (!StringTools.isEmpty(node.getNodeValue())) {
			result.append(new StringBuilder(" ").append(trimAlphaNumeric(node.getNodeValue())).toString(), Style_CYAN); //$NON-NLS-1$
		}
		if (showXMLCharacters) {
			result.append(">", Style_CYAN); //$NON-NLS-1$
		}
		return result;
	}

	protected StyledString getTextElement(Node node) {
		StyledString result = new StyledString();
		if (showXMLCharacters) {
			result.append("<", Style_CYAN);
		}
		String value = node.getNodeName();
		value = value == null ? "" : value; //$NON-NLS-1$
		result.append(value, Style_CYAN);
		// The closing > is left off when the element has attributes, because these follow as
		// separate child rows: <item> for a bare element, <item with its attribute rows below
		// otherwise.
		if (((node.getAttributes() == null) || (node.getAttributes().getLength() == 0)) && (showXMLCharacters)) {
			result.append(">", Style_CYAN);
		}
		return result;
	}

	private StyledString getTextNode(Node node) {
		StyledString result = new StyledString();
		if (showXMLCharacters) {
			result.append("<", Style_CYAN);
		}
		String value = node.getNodeValue();
		value = value == null ? "" : value; //$NON-NLS-1$
		result.append(value, Style_CYAN);
		// Only a node with exactly one child gets its text content appended as ="...".
		if (node.getChildNodes().getLength() == 1) {
			result.append("=\"", Style_BLUE); //$NON-NLS-1$
			result.append(trimAlphaNumeric(node.getTextContent()), Style_BLACK);
			result.append("\"", Style_BLUE); //$NON-NLS-1$
		}
		if (((node.getAttributes() == null) || (node.getAttributes().getLength() == 0)) && (showXMLCharacters)) {
			result.append(">", Style_CYAN);
		}
		return result;
	}

	private StyledString getTextPI(Node node) {
		StyledString result = new StyledString();
		if (showXMLCharacters) {
			result.append("<?", Style_BLUE); //$NON-NLS-1$
		}
		result.append(trimAlphaNumeric(node.getNodeName()), Style_BLUE);
		if (!StringTools.isEmpty(node.getNodeValue())) {
			result.append(new StringBuilder(" ").append(trimAlphaNumeric(node.getNodeValue())).toString(), Style_BLACK); //$NON-NLS-1$
		}
		if (showXMLCharacters) {
			result.append("?>", Style_BLUE); //$NON-NLS-1$
		}
		return result;
	}

	@Override
	public String getToolTipText(Object element) {
		// A node with a single child shows its full, untrimmed text content as the tooltip;
		// anything else uses the default.
		if (element instanceof Node) {
			Node node = (Node) element;
			if (node.getChildNodes().getLength() == 1) {
				return node.getTextContent();
			}
		}
		return super.getToolTipText(element);
	}

	public void setShowXMLCharacters(boolean showXMLCharacters) {
		this.showXMLCharacters = showXMLCharacters;
	}

	/**
	 * Trims surrounding whitespace and replaces each newline with the two characters /n; for
	 * example ' a<newline>b ' becomes a/nb, and null becomes an empty string.
	 */
	private String trimAlphaNumeric(String value) {
		if (value != null) {
			value = value.trim().replaceAll("\n", "/n"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			value = ""; //$NON-NLS-1$
		}
		return value;
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		StyledString styledString = getText(element);
		// The empty-text branch covers a null from getText, for example from an override, and
		// clears both the text and the ranges.
		if (styledString != null) {
			cell.setText(styledString.toString());
			cell.setStyleRanges(styledString.getStyleRanges());
		} else {
			cell.setText(""); //$NON-NLS-1$
			cell.setStyleRanges(null);
		}
		// Called last, so the superclass works with the text and style ranges already set on the
		// cell.
		super.update(cell);
	}
}
