/*
 * Edits a template as an ordered list of TaggedStringNode items, each either a literal text piece
 * or an expression. The add button does not insert directly. popup builds a fresh menu from a
 * palette tree of predefined expressions, followed by entries for a custom expression, a space, a
 * newline and a free literal, each gated by an allow flag. Palette items go through one shared
 * listener that reads the palette expression from the item's data, while custom and literal
 * entries open an InputDialog first. getStringValue joins the nodes' toTemplate output, and
 * setStringValue parses text back into nodes with TaggedStringParser.
 */
package de.obvara.swt.viewer.template;

import de.obvara.swt.dialog.InputDialog;
import de.obvara.swt.viewer.common.AbstractObjectListViewer;
import de.obvara.tools.expression.TaggedStringExpression;
import de.obvara.tools.expression.TaggedStringLiteral;
import de.obvara.tools.expression.TaggedStringNode;
import de.obvara.tools.expression.TaggedStringParser;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.reflect.CollectionRelationHandler;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.template.model.TaggedStringPaletteContainer;
import de.obvara.tools.template.model.TaggedStringPaletteExpression;
import de.obvara.tools.template.model.TaggedStringPaletteNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Provides a stringed list of literal and variable text elements, variables are
 * rendered as expressions within the string expected to be resolved against a
 * model.
 * 
 */
public class TemplateViewer extends
		AbstractObjectListViewer<List<TaggedStringNode>> {
	static private final MessageBundle Msg = PACKAGE.Messages;

	/**
	 * One listener shared by every palette menu item. It is created in initMemberVariables and
	 * must exist before createMenuItem attaches it.
	 */
	private SelectionListener listenTextVariableSelected;

	/**
	 * Palette tree shown at the top of the add menu. getVariableSet builds it lazily, so setting
	 * null makes the default be rebuilt on the next request.
	 */
	private TaggedStringPaletteContainer variableSet;

	/**
	 * The last popup menu, disposed when the next one is built.
	 */
	private Menu popupMenu;

	// the possibilities the user has to add elements
	private boolean allowCustomVariable = true;

	/**
	 * Like allowCustomVariable, these flags are read each time a menu is built, so a change takes
	 * effect at the next popup.
	 */
	private boolean allowSpace = true;

	private boolean allowNewline = true;

	private boolean allowLiteral = true;

	public TemplateViewer(Composite parent, int style) {
		// Uses the edit, delete, insert and sort button flags by default.
		this(parent, style, EDITABLE | DELETEABLE | INSERTABLE | SORTABLE);
	}

	public TemplateViewer(Composite parent, int style, int buttonFlags) {
		super(parent, style, buttonFlags);
	}

	/**
	 * Entries come in this order: palette groups and expressions, then a separator and the
	 * custom-expression item, then a separator followed by the space, newline and literal items.
	 */
	protected Menu createMenu() {
		Menu menu = new Menu(getControl().getShell(), SWT.POP_UP);
		populateMenu(menu, getVariableSet());
		if (isAllowCustomVariable()) {
			new MenuItem(menu, SWT.SEPARATOR);
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(Msg.getString("TemplateViewer.MenuAddVariableLabel"));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					elementAddTextVariable();
				}
			});
		}
		// This separator is added whether or not any of the following items are.
		MenuItem item = new MenuItem(menu, SWT.SEPARATOR);
		if (isAllowSpace()) {
			item = new MenuItem(menu, SWT.PUSH);
			item.setText(Msg.getString("TemplateViewer.MenuAddSpaceLabel"));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Space and newline are added directly as literals, without a dialog.
					TaggedStringLiteral tempElement = new TaggedStringLiteral(
							" ");
					elementAdd(tempElement);
				}
			});
		}
		if (isAllowNewline()) {
			item = new MenuItem(menu, SWT.PUSH);
			item.setText(Msg.getString("TemplateViewer.MenuAddNewlineLabel"));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					TaggedStringLiteral tempElement = new TaggedStringLiteral(
							"\n");
					elementAdd(tempElement);
				}
			});
		}
		if (isAllowLiteral()) {
			item = new MenuItem(menu, SWT.PUSH);
			item.setText(Msg.getString("TemplateViewer.MenuAddLiteralLabel"));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					elementAddTextLiteral();
				}
			});
		}
		return menu;
	}

	protected Menu createMenu(Menu parent,
			TaggedStringPaletteContainer variableGroup) {
		// Returns the submenu of a new cascade item labelled with the group label, for
		// populateMenu to fill.
		MenuItem item = new MenuItem(parent, SWT.CASCADE);
		item.setText(variableGroup.getLabel());
		Menu submenu = new Menu(item);
		item.setMenu(submenu);
		return submenu;
	}

	protected MenuItem createMenuItem(Menu parent,
			TaggedStringPaletteExpression variable) {
		MenuItem item = new MenuItem(parent, SWT.PUSH);
		item.setText(variable.getLabel());
		// The palette node is stored as item data, and elementAddTextVariable(Widget) reads it
		// back from there.
		item.setData(variable);
		item.addSelectionListener(listenTextVariableSelected);
		return item;
	}

	protected TaggedStringPaletteContainer createVariableSet() {
		// Nodes are never added explicitly. Each constructor receives its parent container and the
		// constructed objects are discarded, so the tree is formed through those parent arguments.
		// Only the root's nodes reach the menu; its own empty label is not used.
		TaggedStringPaletteContainer variableSet = new TaggedStringPaletteContainer(
				"", "");
		TaggedStringPaletteContainer variableGroup = new TaggedStringPaletteContainer(
				variableSet, "digestsigner.subject");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.subject.CN");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.subject.O");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.subject.OU");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.subject.C");
		variableGroup = new TaggedStringPaletteContainer(variableSet,
				"digestsigner.issuer");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.issuer.CN");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.issuer.O");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.issuer.OU");
		new TaggedStringPaletteExpression(variableGroup,
				"digestsigner.issuer.C");
		variableGroup = new TaggedStringPaletteContainer(variableSet, "info");
		new TaggedStringPaletteExpression(variableGroup, "info.Name");
		new TaggedStringPaletteExpression(variableGroup, "info.Reason");
		new TaggedStringPaletteExpression(variableGroup, "info.Location");
		new TaggedStringPaletteExpression(variableGroup, "info.ContactInfo");
		return variableSet;
	}

	@Override
	protected void elementAdd() {
		// Replaces direct insertion with the element menu centred on the add button.
		popup(getBtnAdd());
	}

	protected void elementAddTextLiteral() {
		TaggedStringLiteral tempElement = new TaggedStringLiteral("");
		// The empty literal is added only if the dialog ends with OK; cancelling discards it.
		if (elementEditTextLiteral(tempElement)) {
			elementAdd(tempElement);
		}
	}

	protected void elementAddTextVariable() {
		TaggedStringExpression tempElement = new TaggedStringExpression("");
		if (elementEditTextVariable(tempElement)) {
			elementAdd(tempElement);
		}
	}

	protected void elementAddTextVariable(Widget item) {
		TaggedStringPaletteExpression tempElement = (TaggedStringPaletteExpression) item
				.getData();
		// Copies the palette's expression string into a new node, so editing the added element
		// leaves the palette entry as it was.
		elementAdd(new TaggedStringExpression(tempElement.getExpression()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void elementDown() {
		TaggedStringNode tempElement = (TaggedStringNode) getSingleSelection();
		List<TaggedStringNode> textElements = basicGetValue();
		// indexOf gives -1 when the selection is not in the list, and the upper bound excludes the
		// last element. Example: with three nodes and the middle one selected, index 1 passes, the
		// node is removed, reinserted at index 2 and selected again.
		int index = textElements.indexOf(tempElement);
		if (index >= 0 && index < textElements.size() - 1) {
			textElements.remove(tempElement);
			textElements.add(index + 1, tempElement);
			setSingleSelection(tempElement);
			updateView();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object elementEdit(Object selection, boolean isNew) {
		// Edits the node in place and returns the same object whether the dialog was confirmed or
		// cancelled; a null selection is returned as is. Any node that is not a literal is treated
		// as an expression.
		TaggedStringNode tempElement = (TaggedStringNode) selection;
		if (tempElement != null) {
			if (tempElement instanceof TaggedStringLiteral) {
				elementEditTextLiteral((TaggedStringLiteral) tempElement);
			} else {
				elementEditTextVariable((TaggedStringExpression) tempElement);
			}
		}
		return selection;
	}

	protected boolean elementEditTextLiteral(TaggedStringLiteral literal) {
		InputDialog dialog = new InputDialog(getControl().getShell(), Msg
				.getString("TemplateViewer.DialogLiteralEditTitle"), Msg
				.getString("TemplateViewer.DialogLiteralEditLabel"), null,
				literal.getText(), false);
		// Only the literal dialog is switched to multiline, so literals can hold line breaks.
		dialog.setMultiline(true);
		if (dialog.open() == Window.OK) {
			// The literal changes only on OK. The return value tells elementAddTextLiteral whether
			// to keep a new element.
			literal.setText(dialog.getValue());
			return true;
		}
		return false;
	}

	protected boolean elementEditTextVariable(TaggedStringExpression variable) {
		InputDialog dialog = new InputDialog(getControl().getShell(), Msg
				.getString("TemplateViewer.DialogVariableEditTitle"), Msg
				.getString("TemplateViewer.DialogVariableEditLabel"), null,
				variable.getExpression(), false);
		if (dialog.open() == Window.OK) {
			variable.setExpression(dialog.getValue());
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void elementUp() {
		TaggedStringNode tempElement = (TaggedStringNode) getSingleSelection();
		List<TaggedStringNode> textElements = basicGetValue();
		int index = textElements.indexOf(tempElement);
		// index > 0 rejects both the first position and a selection not found (-1). For example, a
		// node at index 2 moves to index 1.
		if (index > 0) {
			textElements.remove(tempElement);
			textElements.add(index - 1, tempElement);
			setSingleSelection(tempElement);
			updateView();
		}
	}

	public String getStringValue() {
		// Each node renders its own template form, and an empty list yields an empty string.
		List<TaggedStringNode> textElements = getValue();
		StringBuilder sb = new StringBuilder();
		for (Iterator it = textElements.iterator(); it.hasNext();) {
			TaggedStringNode element = (TaggedStringNode) it.next();
			sb.append(element.toTemplate());
		}
		return sb.toString();
	}

	public TaggedStringPaletteContainer getVariableSet() {
		if (variableSet == null) {
			variableSet = createVariableSet();
		}
		return variableSet;
	}

	@Override
	protected void init() {
		super.init();
		// The list gets a single 200-pixel column with a blank title, and isHeaderVisible keeps
		// its header hidden.
		setRelationProvider(new CollectionRelationHandler());
		addColumn(" ", 200, SWT.NONE);
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		listenTextVariableSelected = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every palette item's selection ends here, with the clicked menu item as the
				// source of the expression.
				elementAddTextVariable(e.widget);
			}
		};
	}

	public boolean isAllowCustomVariable() {
		return allowCustomVariable;
	}

	public boolean isAllowLiteral() {
		return allowLiteral;
	}

	public boolean isAllowNewline() {
		return allowNewline;
	}

	public boolean isAllowSpace() {
		return allowSpace;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isHeaderVisible() {
		return false;
	}

	protected void populateMenu(Menu menu,
			TaggedStringPaletteContainer variableSet) {
		// Containers become cascade submenus filled by recursion, and expressions become push
		// items; other node types add nothing.
		for (TaggedStringPaletteNode node : variableSet.getNodes()) {
			if (node instanceof TaggedStringPaletteContainer) {
				TaggedStringPaletteContainer group = (TaggedStringPaletteContainer) node;
				Menu submenu = createMenu(menu, group);
				populateMenu(submenu, group);
			} else if (node instanceof TaggedStringPaletteExpression) {
				TaggedStringPaletteExpression variable = (TaggedStringPaletteExpression) node;
				createMenuItem(menu, variable);
			}
		}
	}

	protected void popup(Button button) {
		Rectangle rect = button.getBounds();
		// Half the width and half the height give the button centre. For example, an 80x24 button
		// yields (40, 12), which toDisplay then shifts to screen coordinates.
		Point pt = new Point(rect.width >> 1, rect.height >> 1);
		// the point must be relative to the display
		pt = button.toDisplay(pt);
		if (popupMenu != null) {
			// Only one popup is kept. Because the menu is rebuilt each time, it picks up changed
			// flags or a replaced palette.
			popupMenu.dispose();
		}
		Menu menu = createMenu();
		popupMenu = menu;
		menu.setLocation(pt.x, pt.y);
		menu.setVisible(true);
	}

	public void setAllowCustomVariable(boolean allowCustomVariable) {
		this.allowCustomVariable = allowCustomVariable;
	}

	public void setAllowLiteral(boolean allowLiteral) {
		this.allowLiteral = allowLiteral;
	}

	public void setAllowNewline(boolean allowNewline) {
		this.allowNewline = allowNewline;
	}

	public void setAllowSpace(boolean allowSpace) {
		this.allowSpace = allowSpace;
	}

	public void setStringValue(String text) {
		List<TaggedStringNode> textElements;
		// Text that StringTools.isEmpty accepts becomes an empty list without going through the
		// parser.
		if (StringTools.isEmpty(text)) {
			textElements = new ArrayList<TaggedStringNode>();
		} else {
			TaggedStringParser parser = new TaggedStringParser();
			try {
				textElements = parser.parse(text);
			} catch (IOException e) {
				// Text the parser rejects leaves the value as it was; the error goes to the caller.
				throw new IllegalArgumentException(e);
			}
		}
		// Reached only after a successful parse or for empty text, so a rejected string never
		// replaces the current value.
		setValue(textElements);
	}

	public void setVariableSet(TaggedStringPaletteContainer variableSet) {
		// Takes effect at the next popup, because each popup builds its menu anew from
		// getVariableSet.
		this.variableSet = variableSet;
	}

}
