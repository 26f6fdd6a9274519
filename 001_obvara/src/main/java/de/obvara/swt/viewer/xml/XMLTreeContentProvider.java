/*
 * Turns a DOM node into tree rows for a JFace TreeViewer: a node's attributes come first, then its
 * child nodes, then optionally a styled closing-tag entry. The closing tag is a StyledString
 * rather than a Node, so hasChildren treats it as a leaf and XMLTreeLabelProvider shows it as it
 * is. The three flags are plain fields that take effect on the next getChildren call.
 */
package de.obvara.swt.viewer.xml;

import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.string.StringTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.w3c.dom.Node;

public class XMLTreeContentProvider implements ITreeContentProvider {
	private static final MessageBundle Msg = PACKAGE.Messages;

	private static final StyledString.Styler Style_CYAN = new XMLStyler(SWT.COLOR_DARK_CYAN);

	private boolean showClosingTags = false;

	private boolean showComments = false;

	private boolean showXMLCharacters = false;

	@Override
	public void dispose() {
	}

	public Object[] getChildren(Object parentObject) {
		// Only Nodes are accepted; closing-tag rows never get here because hasChildren reports
		// them as leaves.
		if ((!(parentObject instanceof Node))) {
			throw new IllegalArgumentException();
		}
		Node parentNode = (Node) parentObject;
		List nodeList = new ArrayList();
		// attributes are listed as children as well
		if (parentNode.getAttributes() != null) {
			for (int i = 0; i < parentNode.getAttributes().getLength(); i++) {
				Node attribute = parentNode.getAttributes().item(i);
				nodeList.add(attribute);
			}
		}
		// Attribute nodes get no child rows and no closing row; this whole block is skipped for
		// them.
		if (parentNode.getNodeType() != Node.ATTRIBUTE_NODE) {
			for (Node node = parentNode.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.COMMENT_NODE) {
					if (isShowComments()) {
						nodeList.add(node);
					}
				} else if (node.getNodeType() == Node.TEXT_NODE) {
					// Text nodes whose value StringTools.isEmpty rejects are dropped; any other
					// node type is always kept.
					if (!StringTools.isEmpty(node.getNodeValue())) {
						nodeList.add(node);
					}
				} else {
					nodeList.add(node);
				}
			}
			if (isShowClosingTags()) {
				StyledString value = new StyledString();
				if (isShowXMLCharacters()) {
					value.append("</", Style_CYAN);
				}
				// With showXMLCharacters, an element named item gives the row </item>; without it,
				// just item. For a Document input the name is #document.
				value.append(parentNode.getNodeName(), Style_CYAN);
				if (showXMLCharacters) {
					value.append(">", Style_CYAN);
				}
				nodeList.add(value);
			}
		}
		return nodeList.toArray();
	}

	/**
	 * The roots are the input's own children, so the Document node itself is not a row.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object getParent(Object object) {
		if ((!(object instanceof Node))) {
			throw new IllegalArgumentException();
		}
		// For attribute nodes DOM returns null here, as they have no parent node.
		return ((Node) object).getParentNode();
	}

	public boolean hasChildren(Object object) {
		if ((!(object instanceof Node)) && (!(object instanceof StyledString))) {
			throw new IllegalArgumentException();
		}
		if (object instanceof StyledString) {
			return false;
		}
		Node node = (Node) object;
		if ((node.getChildNodes().getLength() > 0) || ((node.getAttributes() != null) && (node.getAttributes().getLength() > 0))) {
			return true;
		}
		return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing to do
	}

	public boolean isShowClosingTags() {
		return showClosingTags;
	}

	public boolean isShowComments() {
		return showComments;
	}

	public boolean isShowXMLCharacters() {
		return showXMLCharacters;
	}

	public void setShowClosingTags(boolean showClosingTags) {
		this.showClosingTags = showClosingTags;
	}

	public void setShowComments(boolean showComments) {
		this.showComments = showComments;
	}

	public void setShowXMLCharacters(boolean showXMLCharacters) {
		this.showXMLCharacters = showXMLCharacters;
	}

}
