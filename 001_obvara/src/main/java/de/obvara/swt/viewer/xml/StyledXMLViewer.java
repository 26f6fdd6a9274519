/*
 * Shows a DOM Document as a JFace tree: createControl builds an SWT Tree, wraps it in a TreeViewer
 * and wires in an XMLTreeContentProvider and an XMLTreeLabelProvider configured from this viewer's
 * flags. basicUpdateView then hands the current value to the TreeViewer as input, and the content
 * provider expands the document from its children downwards. The display flags and expand level
 * are copied into the providers and the viewer when the control is created, so setting them
 * afterwards does not change a tree that already exists.
 */
package de.obvara.swt.viewer.xml;

import de.obvara.swt.viewer.common.Viewer;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Document;

public class StyledXMLViewer extends Viewer {
	private Tree tree;

	private TreeViewer treeViewer;

	private boolean showClosingTags;

	private boolean showComments;

	private boolean showXMLCharacters;

	private int expandLevel;

	protected ITreeContentProvider viewContentProvider;

	protected IBaseLabelProvider viewLabelProvider;

	public StyledXMLViewer(Composite parent, int style) {
		super(parent, style);
	}

	public StyledXMLViewer(Control control) {
		super(control);
	}

	protected void addMouseListener(Control parent) {
		parent.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				handleMouseEvent(event);
			}
		});
	}

	/**
	 * Skips the input update when the tree has not been created yet or is already disposed, since
	 * treeViewer would then be null or bound to a dead widget.
	 */
	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		if ((tree == null) || (tree.isDisposed())) {
			return;
		}
		treeViewer.setInput(getValue());
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		tree = new Tree(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		// The providers must exist before the TreeViewer is given them on the next lines.
		createProviders();
		treeViewer = new TreeViewer(tree);
		treeViewer.setContentProvider(viewContentProvider);
		treeViewer.setLabelProvider(viewLabelProvider);
		ColumnViewerToolTipSupport.enableFor(treeViewer);
		// ALL_LEVELS by default, so every node is expanded when input is set.
		treeViewer.setAutoExpandLevel(getExpandLevel());
		addMouseListener(tree);
		return tree;
	}

	private void createProviders() {
		XMLTreeContentProvider contentProvider = new XMLTreeContentProvider();
		contentProvider.setShowClosingTags(isShowClosingTags());
		contentProvider.setShowComments(isShowComments());
		contentProvider.setShowXMLCharacters(isShowXMLCharacters());
		viewContentProvider = contentProvider;
		XMLTreeLabelProvider labelProvider = new XMLTreeLabelProvider();
		labelProvider.setShowXMLCharacters(isShowXMLCharacters());
		viewLabelProvider = labelProvider;
	}

	public Document getDocument() {
		return (Document) getValue();
	}

	public int getExpandLevel() {
		return expandLevel;
	}

	protected void handleMouseEvent(Event event) {
		Point point = new Point(event.x, event.y);
		TreeItem item = tree.getItem(point);
		if (item == null) {
			return;
		}
	}

	/**
	 * Defaults: comments shown, closing tags and angle-bracket characters hidden, whole tree
	 * expanded.
	 */
	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		showClosingTags = false;
		showComments = true;
		showXMLCharacters = false;
		expandLevel = AbstractTreeViewer.ALL_LEVELS;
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

	/**
	 * Only read in createControl, so a later call does not reach an existing TreeViewer.
	 */
	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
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
