package de.obvara.swt.viewer.common;

import de.obvara.tools.enumeration.common.EnumIconSize;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.swt.SWTTools;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A widget that consists of a text field and a couple of buttons.
 * 
 * Depending on the configuration clients can enter or select a value, execute
 * an application defined callback (select, create or edit) or delete the
 * current value.
 * 
 * Enabling and Disabling of the buttons can be controlled by variable settings
 * and their effective counterparts.
 * 
 * Clients can configure the widget via a set of flags to define the widget's
 * behavior.
 * 
 */
public abstract class ObjectTextSelector<T> extends Viewer<T> {

	private static final MessageBundle Msg = PACKAGE.Messages;

	/**
	 * Flag to activate the <i>Delete</i> button.
	 */
	public static final int DELETEABLE = 1 << 1;

	/**
	 * Flag to activate the <i>Select</i> button.
	 */
	public static final int SELECTABLE = 1 << 2;

	/**
	 * Flag to permit text modification.
	 */
	public static final int TEXT_EDITABLE = 1 << 3;

	/**
	 * Flag to activate the <i>Create</i> button.
	 */
	public static final int CREATEABLE = 1 << 4;

	/**
	 * Flag to activate the <i>Edit</i> button.
	 */
	public static final int EDITABLE = 1 << 0;

	/**
	 * Null flag for the styles. Used as a marker.
	 */
	public static final int NONE = 0;

	private Format format;

	private Text text;

	/**
	 * A combination of the flag constants. For example, the default SELECTABLE | TEXT_EDITABLE is
	 * 4 | 8 = 12. Which buttons exist is decided once, in createButtons.
	 */
	private int buttonFlags;

	private Button btnDelete;

	private Button btnEdit;

	private Button btnCreate;

	private Button btnSelect;

	private Composite panel;

	private Composite buttonPanel;

	private List<Button> buttons;

	/**
	 * Create a new instance for the parent composite with the default
	 * buttonFlags {@link #SELECTABLE} and {@link #TEXT_EDITABLE}.
	 * 
	 * @param parent
	 * @param style
	 */
	protected ObjectTextSelector(Composite parent, int style) {
		// Without explicit flags, the widget offers the text field and the Select button only.
		this(parent, style, SELECTABLE | TEXT_EDITABLE);
	}

	protected ObjectTextSelector(Composite parent, int style, int buttonFlags) {
		// The flags travel to the superclass as an argument and are read back in
		// initMemberVariables. createButtons depends on them, so they must be known before the
		// control is built.
		super(parent, style, buttonFlags);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// When the text is editable, setText also fires the modify listener, so the shown text is
		// parsed back through onModify.
		getText().setText(formatValue(getValue()));
		// Button states are refreshed after every value change because overridden isEnabled*
		// methods may depend on the value.
		updateEnablement();
	}

	protected Button createButton(String label, String tip, String iconName,
			SelectionListener listener) {
		Button btn = new Button(buttonPanel, SWT.PUSH);
		buttons.add(btn);
		btn
				.setImage(SWTTools.getImage(iconName, getClass(), null,
						EnumIconSize.SMALL, panel.getDisplay(), true));
		btn.setToolTipText(tip);
		btn.addSelectionListener(listener);
		return btn;
	}

	protected void createButtons() {
		// FillLayout places the buttons in creation order: select, create, edit, delete. They
		// carry only an icon and a tooltip, with no label.
		buttons = new ArrayList();
		if (isSelectable()) {
			btnSelect = createButton("", //$NON-NLS-1$
					getTipSelect(), "icons/object_selector_select", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							T newValue = onSelect();
							// A null result from onSelect means no choice was made, and the value
							// stays unchanged.
							if (newValue != null) {
								setValue(newValue);
							}
						}
					});
		}
		if (isCreatable()) {
			btnCreate = createButton("", //$NON-NLS-1$
					getTipCreate(), "icons/object_selector_create", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							T newValue = onCreate();
							// A new object is first passed to onEdit with isNew set to true. A
							// null result from either step leaves the value unchanged.
							if (newValue != null) {
								newValue = onEdit(newValue, true);
							}
							if (newValue != null) {
								setValue(newValue);
							}
						}
					});
		}
		if (isEditable()) {
			btnEdit = createButton("", //$NON-NLS-1$
					getTipEdit(), "icons/object_selector_edit", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// A null result from onEdit leaves the value unchanged.
							T newValue = onEdit(getValue(), false);
							if (newValue != null) {
								setValue(newValue);
							}
						}
					});
		}
		if (isDeleteable()) {
			btnDelete = createButton("", //$NON-NLS-1$
					getTipDelete(), "icons/object_selector_clear", //$NON-NLS-1$
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							onClear();
						}
					});
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		panel = new Composite(parent, style);
		// Two columns: the growing text field and the button panel. Zero margins let the widget
		// line up with neighbouring fields.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		text = new Text(panel, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setText("");//$NON-NLS-1$

		buttonPanel = new Composite(panel, SWT.NONE);
		FillLayout buttonPanellayout = new FillLayout();
		buttonPanel.setLayout(buttonPanellayout);

		// The listeners are attached only when the text is editable. Otherwise typing never
		// reaches the model, and the text field is also disabled in updateEnablement.
		if (isTextEditable()) {
			text.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					if ((e.keyCode == 'a') && ((e.stateMask & SWT.CTRL) != 0)) {
						ObjectTextSelector.this.text.selectAll();
					}
				}
			});
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					onModify();
				}
			});
			text.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					onFocusGained();
				}

				public void focusLost(FocusEvent e) {
					onFocusLost();
				}
			});
		}
		createButtons();
		return panel;
	}

	/**
	 * The default {@link Format} instance for converting between
	 * presentation and model object.
	 * 
	 * @return
	 */
	protected Format createFormat() {
		return new PlainFormat();
	}

	protected String formatValue(Object pValue) {
		return getFormat().format(pValue);
	}

	public Format getFormat() {
		return format;
	}

	public Text getText() {
		return text;
	}

	/**
	 * The tip for the <i>create</i> button.
	 * 
	 * @return The tip text
	 */
	protected String getTipCreate() {
		return Msg.getString("ObjectTextSelector.btnCreate.tip"); //$NON-NLS-1$
	}

	/**
	 * The tip for the <i>delete</i> button.
	 * 
	 * @return The tip text
	 */
	protected String getTipDelete() {
		return Msg.getString("ObjectTextSelector.btnDelete.tip"); //$NON-NLS-1$
	}

	/**
	 * The tip for the <i>edit</i> button.
	 * 
	 * @return The tip text
	 */
	protected String getTipEdit() {
		return Msg.getString("ObjectTextSelector.btnEdit.tip"); //$NON-NLS-1$
	}

	/**
	 * The tip for the <i>select</i> button.
	 * 
	 * @return The tip text
	 */
	protected String getTipSelect() {
		return Msg.getString("ObjectTextSelector.btnSelect.tip"); //$NON-NLS-1$
	}

	@Override
	protected void init() {
		super.init();
		// init format to avoid an NPE its safe. Clients can overwrite it
		// in their own constructor...
		setFormat(createFormat());
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		// args[0] must be an Integer. Both constructors supply it.
		buttonFlags = (Integer) args[0];
	}

	public boolean isCreatable() {
		if ((buttonFlags & CREATEABLE) != 0) {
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

	/**
	 * A method that can be overwritten to adapt the effective enablement state
	 * of the "create"-button.<br>
	 * The button is only enabled if all of <br> {@link #isEnabled()} and
	 * {@link #isCreatable()} and this method return true.<br>
	 * Clients can overwrite this method and can add parts of there own enable
	 * decision logic.
	 * 
	 * @return
	 */
	protected boolean isEnabledCreate() {
		return isEnabled();
	}

	/**
	 * A method that can be overwritten to adapt the effective enablement state
	 * of the "delete"-button.<br>
	 * The button is only enabled if all of <br> {@link #isEnabled()} and
	 * {@link #isDeleteable()} and this method return true.<br>
	 * Clients can overwrite this method and can add parts of there own enable
	 * decision logic.
	 * 
	 * @return
	 */
	protected boolean isEnabledDelete() {
		return isEnabled();
	}

	/**
	 * A method that can be overwritten to adapt the effective enablement state
	 * of the "edit"-button.<br>
	 * The button is only enabled if all of <br> {@link #isEnabled()} and
	 * {@link #isEditable()} and this method return true.<br>
	 * Clients can overwrite this method and can add parts of there own enable
	 * decision logic.
	 * 
	 * @return
	 */
	protected boolean isEnabledEdit() {
		return isEnabled();
	}

	/**
	 * A method that can be overwritten to adapt the effective enablement state
	 * of the "select"-button.<br>
	 * The button is only enabled if all of <br> {@link #isEnabled()} and
	 * {@link #isSelectable()} and this method return true.<br>
	 * Clients can overwrite this method and can add parts of there own enable
	 * decision logic.
	 * 
	 * @return
	 */
	protected boolean isEnabledSelect() {
		return isEnabled();
	}

	/**
	 * A method that can be overwritten to adapt the effective enablement state
	 * of the "text"-field.<br>
	 * The text field is only enabled if all of <br> {@link #isEnabled()} and
	 * {@link #isTextEditable()} and this method return true.<br>
	 * Clients can overwrite this method and can add parts of there own enable
	 * decision logic.
	 * 
	 * @return
	 */
	protected boolean isEnabledText() {
		return isEnabled();
	}

	public boolean isSelectable() {
		if ((buttonFlags & SELECTABLE) != 0) {
			return true;
		}
		return false;
	}

	public boolean isTextEditable() {
		if ((buttonFlags & TEXT_EDITABLE) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Handler for a null selection.
	 */
	protected void onClear() {
		// This goes through setValue, so the text and the button states are refreshed as well.
		setValue(null);
	}

	/**
	 * Handler for the "new" selection. <br>
	 * Clients should overwrite this method to build up their own
	 * logic.
	 * <p>
	 * The result acts as a control parameter.<br>
	 * <ul>
	 * <li>If <code>null</code> is returned, nothing happens.</li>
	 * <li>Otherwise the new instance is passed to
	 * {@link #onEdit(Object, boolean)} and a non <code>null</code> result of
	 * that call is put into the text field.</li>
	 * </ul>
	 * 
	 * @return
	 */
	protected T onCreate() {
		return null;
	}

	/**
	 * Handler for the edit selection.
	 * <p>
	 * This default implementation returns the given parameter ...<br>
	 * 
	 * @return the object to use as a result of this operation, can be
	 *         <code>null</code>
	 */
	protected T onEdit(T object, boolean isNew) {
		return object;
	}

	@Override
	protected void onFocusGained() {
		super.onFocusGained();
		// Selecting all on focus lets typing replace the whole value.
		getText().selectAll();
	}

	/**
	 * This runs on every keystroke. Only values that pass validate reach the model, so subclasses
	 * can reject intermediate text and keep the last accepted value.
	 */
	protected void onModify() {
		String tempText = getText().getText();
		T tempValue = parseValue(tempText);
		if (validate(tempValue)) {
			basicSetValue(tempValue);
		}
	}

	/**
	 * Handler for the select selection. <br>
	 * Clients should overwrite this method to build up their own logic.
	 * <p>
	 * This default implementation returns <code>null</code>.
	 * 
	 * @return
	 */
	protected T onSelect() {
		return null;
	}

	protected T parseValue(String pText) {
		// Empty text maps to defaultValue(), not to a parse. A ParseException yields null, which
		// the default validate accepts, so the model becomes null.
		if (StringTools.isEmpty(pText)) {
			return defaultValue();
		}
		try {
			// This is an unchecked cast. With the default PlainFormat the result is the text
			// itself, so T must accept a String unless createFormat is overridden.
			return (T) getFormat().parseObject(pText);
		} catch (ParseException e) {
			return null;
		}
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	@Override
	protected void updateEnablement() {
		// A button exists only if its flag was set, so missing buttons are skipped. The checks
		// also cover calls made before createButtons.
		if (btnCreate != null) {
			btnCreate.setEnabled(isEnabledCreate());
		}
		if (btnDelete != null) {
			btnDelete.setEnabled(isEnabledDelete());
		}
		if (btnEdit != null) {
			btnEdit.setEnabled(isEnabledEdit());
		}
		if (btnSelect != null) {
			btnSelect.setEnabled(isEnabledSelect());
		}
		if (text != null) {
			// Unlike the buttons, the text field also rechecks its flag here, so it stays disabled
			// without TEXT_EDITABLE.
			text.setEnabled(isTextEditable() && isEnabledText());
		}
	}

	/**
	 * <p>
	 * This default implementation accepts every value.
	 * <p>
	 * Constraints should be checked in a subclass.
	 * 
	 * @param tempValue
	 * @return
	 */
	protected boolean validate(Object tempValue) {
		return true;
	}
}
