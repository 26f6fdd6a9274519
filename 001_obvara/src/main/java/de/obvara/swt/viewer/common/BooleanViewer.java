package de.obvara.swt.viewer.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A viewer for boolean values. Here we support nullable.
 * 
 * 
 */
public class BooleanViewer extends Viewer<Boolean> {
	private boolean nullable;

	/**
	 * The viewer needs a parent composite and style bits to create the
	 * viewer ( <code>createControl(Composite, int)</code> ).
	 * 
	 * @see Viewer#Viewer(Composite, int)
	 * 
	 * @param parent
	 *            The parent composite of the viewer.
	 * @param style
	 *            The style bits.
	 */
	public BooleanViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * This constructor allows for attaching a viewer to an existing control.
	 * 
	 * @see Viewer#Viewer(Control)
	 * 
	 * @param control
	 *            The control to use as control for the viewer.
	 */
	public BooleanViewer(Control control) {
		super(control);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// A null value is shown as a checked, grayed box.
		if (getValue() == null) {
			getButton().setSelection(true);
			getButton().setGrayed(true);
		} else {
			getButton().setGrayed(false);
			getButton().setSelection(booleanValue());
		}
	}

	/**
	 * The boolean value of the model.
	 * 
	 * If the model is null, the default is assumed.
	 * 
	 * @return The boolean value
	 */
	public boolean booleanValue() {
		// A null model reads as the default value, false.
		if (getValue() == null) {
			return defaultValue();
		}
		return getValue().booleanValue();
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		// SWT.CHECK is always added, whatever style the caller gives.
		return new Button(parent, style | SWT.CHECK);
	}

	@Override
	protected Boolean defaultValue() {
		return false;
	}

	protected Button getButton() {
		return (Button) getControl();
	}

	public String getText() {
		return getButton().getText();
	}

	@Override
	protected void init() {
		super.init();
		getButton().addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				toggle();
			}
		});
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		nullable = false;
	}

	/**
	 * is the boolean value null allowed?
	 * 
	 * @return Is null allowed.
	 */
	public boolean isNullable() {
		return nullable;
	}

	public boolean isUndeterminate() {
		if (getValue() == null) {
			return true;
		}
		return false;
	}

	/**
	 * allow for a null value
	 * 
	 * @param nullable
	 *            The mode to set.
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void setText(String value) {
		getButton().setText(value);
	}

	/**
	 * With nullable on, clicks cycle false, null, true. From unchecked, a click selects, and the
	 * box is grayed to mean null. From grayed, a click deselects, and this is turned into a plain
	 * check meaning true. From checked, a click unchecks, meaning false.
	 */
	protected void toggle() {
		if (isNullable()) {
			if (getButton().getSelection()) {
				if (!getButton().getGrayed()) {
					getButton().setGrayed(true);
				}
			} else {
				if (getButton().getGrayed()) {
					getButton().setGrayed(false);
					getButton().setSelection(true);
				}
			}
			if (getButton().getGrayed()) {
				setValue(null);
			} else {
				setValue(getButton().getSelection());
			}
		} else {
			// Without nullable, the value simply follows the check mark.
			setValue(getButton().getSelection());
		}
	}
}
