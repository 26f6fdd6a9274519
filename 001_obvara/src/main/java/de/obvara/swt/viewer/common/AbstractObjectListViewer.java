/*
 * Shows the elements of a related collection in a single-selection table, with a column of command
 * buttons beside it, and turns button presses, double-clicks and keys into add, copy, edit and
 * delete calls. The viewed value is the table input. StandardContentProvider asks the relation
 * handler for the rows, and the same handler performs inserts, removals and updates against
 * getValue(). Each displayed row that supports notifications gets an item listener that refreshes
 * that row. The input gets a value listener that rereads the whole table, which runs getElements
 * again and re-arms the current rows. Subclasses supply new elements, copies and the editing step
 * by overriding elementCreate, elementCreateCopy and elementEdit(Object, boolean).
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.action.IAction;
import de.obvara.tools.enumeration.common.EnumIconSize;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.event.INotificationSupport;
import de.obvara.tools.functor.FunctorCall;
import de.obvara.tools.functor.FunctorInvocationException;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.presentation.IPresentationSupport;
import de.obvara.tools.reflect.IRelationHandler;
import de.obvara.tools.reflect.ObjectTools;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.swt.SWTTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

/**
 * Abstract base class for ListViewers supporting edit, move, etc commands and
 * generally Content and Label Providers.
 * 
 */
public abstract class AbstractObjectListViewer<T> extends
		Viewer<T> {
	/**
	 * Label provider behind the addColumn variants; it shows either the row element itself (name
	 * null) or one of its properties read through ObjectTools.get, as text, as an icon, or both.
	 */
	private class StandardColumnLabelProvider extends ColumnLabelProvider {
		/**
		 * With these defaults and a null name, the no-argument constructor yields a text-only
		 * column showing the element's own label.
		 */
		private boolean image = false;

		private String name;

		private boolean text = true;

		/**
		 * using default providers
		 */
		public StandardColumnLabelProvider() {
			this.name = null;
		}

		/**
		 * 
		 * 
		 * @param name
		 * @param image
		 * @param text
		 */
		public StandardColumnLabelProvider(String name, boolean text,
				boolean image) {
			super();
			this.name = name;
			this.text = text;
			this.image = image;
		}

		/**
		 * Resolves a small icon: a presentation object supplies an icon name (a null name gives no
		 * icon), and a String value is itself taken as the icon name; any other object has no
		 * icon.
		 */
		protected Image getIcon(Object element) {
			if (element instanceof IPresentationSupport) {
				String iconName = ((IPresentationSupport) element)
						.getIconName();
				if (iconName == null) {
					return null;
				}
				return SWTTools.getImage(iconName, element.getClass(), null,
						EnumIconSize.SMALL, getControl().getDisplay(), true);
			}
			if (element instanceof String) {
				return SWTTools.getImage((String) element, element.getClass(),
						null, EnumIconSize.SMALL, getControl().getDisplay(),
						true);
			}
			return null;
		}

		/**
		 * Returns null when images are switched off; a property that cannot be read also yields no
		 * image, so the exception never leaves the provider.
		 */
		@Override
		public Image getImage(Object element) {
			if (!image) {
				return null;
			}
			if (name == null) {
				return getIcon(element);
			}
			try {
				return getIcon(ObjectTools.get(element, name));
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Presentation objects give their own label; anything else is turned into text by
		 * StringTools.safeString.
		 */
		protected String getLabel(Object element) {
			if (element instanceof IPresentationSupport) {
				return ((IPresentationSupport) element).getLabel();
			}
			return StringTools.safeString(element);
		}

		@Override
		public String getText(Object element) {
			if (!text) {
				return null;
			}
			if (name == null) {
				return getLabel(element);
			}
			try {
				return getLabel(ObjectTools.get(element, name));
			} catch (Exception e) {
				// A property read that throws shows a localized error text naming the property in
				// place of the value, so the failure is visible in the cell.
				return Msg.getString("AbstractObjectListViewer.errorPropertyNotAvailable", //$NON-NLS-1$
						name);
			}
		}
	}

	/**
	 * Content provider installed in init; it maps the input to its rows through the relation
	 * handler and keeps the item and value listeners in step with what is shown.
	 */
	private class StandardContentProvider implements IStructuredContentProvider {
		@Override
		public void dispose() {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// Every previously armed row is disarmed first, so item listeners stay only on the
			// rows returned by this call; this also runs for a null input or a missing handler,
			// leaving no row armed.
			disarmItems();
			if (inputElement == null) {
				return new Object[0];
			}
			if (getRelationProvider() == null) {
				return new Object[0];
			}
			Object[] objects = getRelationProvider().get(inputElement);
			for (Object object : objects) {
				armItem(object);
			}
			return objects;
		}

		/**
		 * Moves the value listener from the old input to the new one, so attribute changes trigger
		 * a full refresh only for the current input.
		 */
		@Override
		public void inputChanged(org.eclipse.jface.viewers.Viewer viewer,
				Object oldInput, Object newInput) {
			if (oldInput instanceof INotificationSupport) {
				((INotificationSupport) oldInput).removeNotificationListener(
						AttributeChangedEvent.ID, listenValueChange);
			}
			if (newInput instanceof INotificationSupport) {
				((INotificationSupport) newInput).addNotificationListener(
						AttributeChangedEvent.ID, listenValueChange);
			}
		}
	}

	final private static MessageBundle Msg = PACKAGE.Messages;

	/**
	 * Button flags form a bit mask given to the constructor, and NONE creates no standard buttons.
	 * For example, EDITABLE | DELETEABLE | INSERTABLE is 1|2|4 = 7, which has neither the 8 nor
	 * the 16 bit set, so the up, down and copy buttons are left out.
	 */
	public static final int NONE = 0;

	/**
	 * elements can be edited
	 */
	public static final int EDITABLE = 1;

	/**
	 * elements can be deleted
	 */
	public static final int DELETEABLE = 2;

	/**
	 * new elements can be inserted
	 */
	public static final int INSERTABLE = 4;

	/**
	 * elements can be copied
	 */
	public static final int COPYABLE = 16;

	/**
	 * elements can be sorted
	 */
	public static final int SORTABLE = 8;

	private TableViewer tableViewer;

	private Table tableControl;

	private Composite panel;

	private boolean buttonShowImage;

	private boolean buttonShowText;

	/**
	 * Set only in initMemberVariables; createButtons reads it when the control is built, and the
	 * is...able methods test single bits of it.
	 */
	private int buttonFlags;

	private List<Button> buttons;

	/**
	 * Each standard button stays null when its flag is clear, which is why enabling always goes
	 * through setButtonEnablement.
	 */
	private Button btnAdd;

	private Button btnCopy;

	private Button btnEdit;

	private Button btnDelete;

	private Button btnUp;

	private Button btnDown;

	/**
	 * Rows that currently carry listenItemChange, kept so disarmItems can detach exactly those
	 * listeners; as a HashSet, rows that are equal by equals count once.
	 */
	private Set<Object> armed;

	/**
	 * Both listeners are created in initMemberVariables: this one refreshes a single row, the
	 * value listener below rereads the whole table.
	 */
	private INotificationListener listenItemChange;

	private INotificationListener listenValueChange;

	/**
	 * Reads, inserts, removes and updates the elements of the viewed value; while it is null the
	 * table shows no rows and every model change is skipped.
	 */
	private IRelationHandler relationProvider;

	protected AbstractObjectListViewer(Composite parent, int style) {
		// Default flags 7 give the add, edit and delete buttons.
		this(parent, style, EDITABLE | DELETEABLE | INSERTABLE);
	}

	protected AbstractObjectListViewer(Composite parent, int style,
			int buttonFlags) {
		// The flags travel to the base as an extra argument; initMemberVariables reads them back
		// as an Integer from args[0], so that position must hold the mask.
		super(parent, style, Integer.valueOf(buttonFlags));
	}

	/**
	 * Add a new operation to this viewers operations.
	 * 
	 * @param action
	 * @return The created button
	 */
	public Button addButton(final IAction action) {
		// The action runs with no arguments when the button is pressed; a
		// FunctorInvocationException is shown in an error dialog titled with the action label
		// instead of propagating.
		return createButton(action.getLabel(), action.getTip(),
				action.getIconName(), new SelectionListener() {
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}

					@Override
					public void widgetSelected(SelectionEvent e) {
						try {
							action.perform(FunctorCall.noargs(null));
						} catch (FunctorInvocationException ex) {
							MessageDialog.openError(getControl().getShell(), action.getLabel(), ex.getMessage());
						}
					}
				});
	}

	/**
	 * Add a new column to the viewer that displays the element itself using a
	 * default label provider
	 * 
	 * @param label
	 * @param width
	 * @param style
	 * 
	 * @return the created ViewerColumn
	 */
	public TableViewerColumn addColumn(String label, int width, int style) {
		// Uses the no-argument label provider, so cells show the element's own label and no icon.
		TableViewerColumn column = new TableViewerColumn(getTableViewer(),
				style);
		column.getColumn().setText(label);
		column.getColumn().setResizable(true);
		column.getColumn().setWidth(width);
		column.setLabelProvider(new StandardColumnLabelProvider());
		return column;
	}

	/**
	 * Add a new column to the viewer that displays the given property using a
	 * default label provider
	 * 
	 * @param label
	 * @param propertyName
	 * @param width
	 * @param style
	 * @return the created ViewerColumn
	 */
	public TableViewerColumn addColumn(String label, String propertyName,
			int width, int style) {
		TableViewerColumn column = new TableViewerColumn(getTableViewer(),
				style);
		column.getColumn().setText(label);
		column.getColumn().setResizable(true);
		column.getColumn().setWidth(width);
		// Shows both the property's label and its icon.
		column.setLabelProvider(new StandardColumnLabelProvider(propertyName,
				true, true));
		return column;
	}

	/**
	 * Add a new column to the viewer that displays the given property using a
	 * default label provider
	 * 
	 * @param label
	 * @param propertyName
	 * @param width
	 * @param style
	 * @return the created ViewerColumn
	 */
	public TableViewerColumn addColumnImage(String label, String propertyName,
			int width, int style) {
		TableViewerColumn column = new TableViewerColumn(getTableViewer(),
				style);
		column.getColumn().setText(label);
		column.getColumn().setResizable(true);
		column.getColumn().setWidth(width);
		// Icon only: the text flag is false, so getText returns null.
		column.setLabelProvider(new StandardColumnLabelProvider(propertyName,
				false, true));
		return column;
	}

	/**
	 * Add a new column to the viewer that displays the given property using a
	 * default label provider
	 * 
	 * @param label
	 * @param propertyName
	 * @param width
	 * @param style
	 * @return the created ViewerColumn
	 */
	public TableViewerColumn addColumnText(String label, String propertyName,
			int width, int style) {
		TableViewerColumn column = new TableViewerColumn(getTableViewer(),
				style);
		column.getColumn().setText(label);
		column.getColumn().setResizable(true);
		column.getColumn().setWidth(width);
		// Text only: the image flag is false, so getImage returns null.
		column.setLabelProvider(new StandardColumnLabelProvider(propertyName,
				true, false));
		return column;
	}

	/**
	 * The object is recorded even without notification support, so disarmItem treats every
	 * displayed row alike.
	 */
	protected void armItem(Object object) {
		if (object instanceof INotificationSupport) {
			((INotificationSupport) object).addNotificationListener(
					AttributeChangedEvent.ID, listenItemChange);
		}
		armed.add(object);
	}

	/**
	 * Update the viewers state to represent the viewed object.
	 */
	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// setInput moves the value listener through inputChanged and rebuilds the rows via
		// getElements; the buttons are then recomputed because the old selection may be gone.
		tableViewer.setInput(basicGetValue());
		onSelectionChanged();
	}

	protected Button createButton(String label, String tip, String iconName,
			SelectionListener listener) {
		// Buttons go into the panel's second grid column, one under another. The show-text and
		// show-image settings are read only at this point, so changing them affects only buttons
		// created later.
		final Button btn = new Button(panel, SWT.NONE);
		buttons.add(btn);
		if (isButtonShowText()) {
			btn.setText(label);
		}
		if (isButtonShowImage()) {
			btn.setImage(SWTTools.getImage(iconName, getClass(), null,
					EnumIconSize.SMALL, panel.getDisplay(), true));
		}
		btn.setToolTipText(tip);
		btn.addSelectionListener(listener);
		btn.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		return btn;
	}

	/**
	 * The order here fixes the order in the column: add, copy, edit, delete, up, down, each only
	 * when its flag bit is set; up and down are both governed by SORTABLE.
	 */
	protected void createButtons() {
		buttons = new ArrayList<Button>();
		if (isInsertable()) {
			btnAdd = createButton(Msg.getString("AbstractObjectListViewer.btnAdd.label"), //$NON-NLS-1$
					Msg.getString("AbstractObjectListViewer.btnAdd.tip"), //$NON-NLS-1$
					"icons/object_viewer_add", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							elementAdd();
						}
					});
		}
		if (isCopyable()) {
			btnCopy = createButton(Msg.getString("AbstractObjectListViewer.btnCopy.label"), //$NON-NLS-1$
					Msg.getString("AbstractObjectListViewer.btnCopy.tip"), //$NON-NLS-1$
					"icons/object_viewer_copy", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							elementCopy();
						}
					});
		}
		if (isEditable()) {
			btnEdit = createButton(Msg.getString("AbstractObjectListViewer.btnEdit.label"), //$NON-NLS-1$
					Msg.getString("AbstractObjectListViewer.btnEdit.tip"), //$NON-NLS-1$
					"icons/object_viewer_edit", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							elementEdit();
						}
					});
		}
		if (isDeleteable()) {
			btnDelete = createButton(Msg.getString("AbstractObjectListViewer.btnDelete.label"), //$NON-NLS-1$
					Msg.getString("AbstractObjectListViewer.btnDelete.tip"), //$NON-NLS-1$
					"icons/object_viewer_delete", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							elementDelete();
						}
					});
		}
		if (isSortable()) {
			btnUp = createButton(Msg.getString("AbstractObjectListViewer.btnUp.label"), //$NON-NLS-1$
					Msg.getString("AbstractObjectListViewer.btnUp.tip"), //$NON-NLS-1$
					"icons/object_viewer_up", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							elementUp();
						}
					});
			btnDown = createButton(Msg.getString("AbstractObjectListViewer.btnDown.label"), //$NON-NLS-1$
					Msg.getString("AbstractObjectListViewer.btnDown.tip"), //$NON-NLS-1$
					"icons/object_viewer_down", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							elementDown();
						}
					});
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		panel = new Composite(parent, style);
		// Two columns, with the table on the left and the buttons on the right; zero margins and
		// spacing let the panel sit flush in its parent.
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);
		// SWT.SINGLE allows at most one selected row, which getSingleSelection and every command
		// rely on.
		tableControl = new Table(panel, SWT.SINGLE | SWT.FULL_SELECTION
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		// The table spans six grid rows so it stands beside up to six stacked buttons, the most
		// that createButtons makes.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 6);
		tableControl.setLayoutData(gd);
		tableControl.setLinesVisible(true);
		tableControl.setHeaderVisible(isHeaderVisible());
		tableViewer = new TableViewer(tableControl);
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				onSelectionChanged();
			}
		});
		// An open event, such as a double-click, starts editing the selected element.
		tableViewer.addOpenListener(new IOpenListener() {
			@Override
			public void open(OpenEvent event) {
				elementEdit();
			}
		});
		tableControl.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Delete is matched by its character and acts only in a deleteable viewer; Insert is
				// matched by its key code. Clearing doit consumes the key once it has been handled.
				if (SWT.DEL == e.character && isDeleteable()) {
					elementDelete();
					e.doit = false;
				} else if (SWT.INSERT == e.keyCode) {
					elementAdd();
					e.doit = false;
				}
			}
		});
		tableControl.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				// Return edits the selected element; clearing doit stops the traversal, so Return
				// does not also move on or reach a default button.
				if (SWT.TRAVERSE_RETURN == e.detail) {
					elementEdit();
					e.doit = false;
				}
			}
		});
		// Runs after the panel exists, because createButton adds every button to it.
		createButtons();
		return panel;
	}

	protected void disarmItem(Object object) {
		if (object instanceof INotificationSupport) {
			((INotificationSupport) object).removeNotificationListener(
					AttributeChangedEvent.ID, listenItemChange);
		}
		armed.remove(object);
	}

	protected void disarmItems() {
		// Iterates over a copy because disarmItem removes from armed; looping over armed itself
		// would throw ConcurrentModificationException.
		List tempObjects = new ArrayList<Object>(armed);
		for (Object object : tempObjects) {
			disarmItem(object);
		}
	}

	/**
	 * Add a new element to the viewers model.
	 * 
	 * This method creates a new empty element, asks for editing and adds it
	 * after successful editing.
	 * 
	 */
	protected void elementAdd() {
		// elementCreate returns null by default, so adding does nothing until a subclass supplies
		// a new element; a null edit result cancels the insertion.
		Object element = elementCreate();
		if (element == null) {
			return;
		}
		Object result = elementEdit(element, true);
		if (result != null) {
			elementAdd(result);
		}
	}

	/**
	 * Add a new element to the viewers model.
	 * 
	 */
	protected void elementAdd(Object element) {
		if ((element == null) || (getRelationProvider() == null)) {
			return;
		}
		Object newObject = getRelationProvider()
				.insert(getValue(), element);
		// A null result from insert means nothing was added; otherwise the table is refreshed
		// before selecting, so the new row exists when setSingleSelection looks for it.
		if (newObject != null) {
			onValueChange(getValue());
			setSingleSelection(newObject);
		}
	}

	/**
	 * elementCreateCopy returns null by default, which makes copying a no-op; otherwise the copy
	 * is edited as new and the edited result is inserted.
	 */
	protected void elementCopy() {
		Object selection = getSingleSelection();
		if (selection == null) {
			return;
		}
		Object element = elementCreateCopy(selection);
		if (element != null) {
			Object result = elementEdit(element, true);
			if (result != null) {
				elementAdd(result);
			}
		}
	}

	protected Object elementCreate() {
		return null;
	}

	protected Object elementCreateCopy(Object selection) {
		return null;
	}

	protected void elementDelete() {
		Object selection = getSingleSelection();
		if (selection == null) {
			return;
		}
		// The row index is taken before removal, and after the refresh in elementDelete(Object)
		// the row that moved into that slot is selected. For example, deleting row 1 of rows 0..2
		// selects the former row 2. Deleting the last row gives an index past the end, which
		// Table.setSelection ignores, so no row ends up selected.
		int index = getTableControl().getSelectionIndex();
		elementDelete(selection);
		getTableControl().setSelection(index);
		// A programmatic selection on the Table sends no selection event, so the buttons are
		// updated by hand.
		onSelectionChanged();
	}

	protected void elementDelete(Object selection) {
		if (getRelationProvider() == null) {
			return;
		}
		// Removes the element through the handler, then rereads the table from the model.
		getRelationProvider().remove(getValue(), selection);
		onValueChange(getValue());
	}

	protected void elementDown() {
	}

	/**
	 * A null edit result deletes the row. Otherwise update returns the object that now stands in
	 * the model. A different object means the row was replaced and the whole table is reread; the
	 * same object means only that row needs refreshing.
	 */
	protected void elementEdit() {
		if (getRelationProvider() == null) {
			return;
		}
		Object selection = getSingleSelection();
		if (selection == null) {
			return;
		}
		Object result = elementEdit(selection, false);
		if (result == null) {
			elementDelete(selection);
		} else {
			Object tempObject = getRelationProvider().update(getValue(),
					selection, result);
			if (selection != tempObject) {
				onValueChange(getValue());
			} else {
				getTableViewer().refresh(selection);
			}
		}
	}

	/**
	 * Edit the given element. A null result causes an existing element to be
	 * deleted.
	 * 
	 * Default implementation just returns the selection.
	 * 
	 * @param selection
	 * @param isNew
	 * @return The edited element.
	 */
	protected Object elementEdit(Object selection, boolean isNew) {
		// Returning the element unchanged means the default edit keeps it, and update receives the
		// same object back.
		return selection;
	}

	protected void elementUp() {
	}

	protected Button getBtnAdd() {
		return btnAdd;
	}

	protected Button getBtnCopy() {
		return btnCopy;
	}

	protected Button getBtnDelete() {
		return btnDelete;
	}

	protected Button getBtnDown() {
		return btnDown;
	}

	protected Button getBtnEdit() {
		return btnEdit;
	}

	protected Button getBtnUp() {
		return btnUp;
	}

	protected Composite getPanel() {
		return panel;
	}

	public IRelationHandler getRelationProvider() {
		return relationProvider;
	}

	public Object getSingleSelection() {
		// Returns the first element of the viewer selection, which in this single-selection table
		// is the only one; it is null when nothing is selected.
		return ((IStructuredSelection) getTableViewer().getSelection())
				.getFirstElement();
	}

	public Table getTableControl() {
		return tableControl;
	}

	public TableViewer getTableViewer() {
		return tableViewer;
	}

	@Override
	protected void init() {
		super.init();
		// With this provider installed, every later setInput goes through the relation handler and
		// arms the displayed rows.
		tableViewer.setContentProvider(new StandardContentProvider());
	}

	/**
	 * @param args
	 */
	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		// The button flags arrive as the first extra argument; buttons show icons only, without
		// text, by default.
		buttonFlags = ((Integer) args[0]).intValue();
		setButtonShowImage(true);
		setButtonShowText(false);
		// armed and both listeners must exist before any input is set, since getElements and
		// inputChanged use them.
		this.armed = new HashSet<Object>();
		this.listenItemChange = new INotificationListener() {
			@Override
			public void handleEvent(Event event) {
				onItemChange(event.getSource());
			}
		};
		this.listenValueChange = new INotificationListener() {
			@Override
			public void handleEvent(Event event) {
				onValueChange(event.getSource());
			}
		};
	}

	public boolean isButtonShowImage() {
		return buttonShowImage;
	}

	public boolean isButtonShowText() {
		return buttonShowText;
	}

	public boolean isCopyable() {
		if ((buttonFlags & COPYABLE) != 0) {
			return true;
		}
		return false;
	}

	public boolean isDeleteable() {
		if ((buttonFlags & DELETEABLE) != 0) {
			return true;
		}
		return false;
	}

	public boolean isEditable() {
		if ((buttonFlags & EDITABLE) != 0) {
			return true;
		}
		return false;
	}

	protected boolean isHeaderVisible() {
		return true;
	}

	public boolean isInsertable() {
		if ((buttonFlags & INSERTABLE) != 0) {
			return true;
		}
		return false;
	}

	public boolean isSortable() {
		if ((buttonFlags & SORTABLE) != 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDispose() {
		// Item listeners are removed before base disposal, so the displayed objects stop calling
		// back into this viewer.
		disarmItems();
		super.onDispose();
	}

	protected void onItemChange(final Object item) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		// Events may arrive on any thread, so the refresh runs synchronously on the display
		// thread. The disposed check is repeated inside because the control can be disposed before
		// the runnable executes. Only the changed element's row is refreshed.
		getControl().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				getTableViewer().refresh(item);
			}
		});
	}

	protected void onSelectionChanged() {
		updateButtons();
	}

	protected void onValueChange(final Object item) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		// The item argument is not used: the whole table is reread with labels updated. That calls
		// getElements again, so listeners are re-armed for the new set of rows.
		getControl().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				getTableViewer().refresh(false, true);
			}
		});
	}

	/**
	 * Tolerates null so callers need not check whether a flag created the button.
	 */
	protected void setButtonEnablement(Button btn, boolean enabled) {
		if (btn != null) {
			btn.setEnabled(enabled);
		}
	}

	public void setButtonShowImage(boolean buttonShowImage) {
		this.buttonShowImage = buttonShowImage;
	}

	public void setButtonShowText(boolean buttonShowText) {
		this.buttonShowText = buttonShowText;
	}

	public void setRelationProvider(IRelationHandler relationProvider) {
		this.relationProvider = relationProvider;
	}

	/**
	 * A null element clears the selection; otherwise the element is wrapped in a one-element
	 * StructuredSelection.
	 */
	public void setSingleSelection(Object element) {
		if (element == null) {
			tableViewer.setSelection(null);
		} else {
			tableViewer.setSelection(new StructuredSelection(element));
		}
	}

	/**
	 * Add depends only on isEnabled(); every other button also needs a selected row. For example,
	 * an enabled viewer with nothing selected has Add on and Copy, Edit, Delete, Up and Down off.
	 */
	protected void updateButtons() {
		Object tempElement = getSingleSelection();
		setButtonEnablement(btnAdd, isEnabled());
		if (tempElement == null) {
			setButtonEnablement(btnCopy, false);
			setButtonEnablement(btnEdit, false);
			setButtonEnablement(btnDelete, false);
			setButtonEnablement(btnUp, false);
			setButtonEnablement(btnDown, false);
		} else {
			setButtonEnablement(btnCopy, isEnabled());
			setButtonEnablement(btnEdit, isEnabled());
			setButtonEnablement(btnDelete, isEnabled());
			setButtonEnablement(btnUp, isEnabled());
			setButtonEnablement(btnDown, isEnabled());
		}
	}

	@Override
	protected void updateEnablement() {
		super.updateEnablement();
		// Reapplies the button rules whenever the base enablement changes, so the button state
		// follows isEnabled().
		updateButtons();
	}
}
