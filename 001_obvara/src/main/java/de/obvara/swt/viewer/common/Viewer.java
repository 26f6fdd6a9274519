package de.obvara.swt.viewer.common;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base class of the viewers: it holds a value of type T and shows it in an SWT control.
 * <p>
 * The constructors run, in this order: initMemberVariables, createControl (not for an existing
 * control), defaultValue, init, updateEnablement and updateView. Subclass field initializers run
 * only after all of this.
 */
public abstract class Viewer<T> {

	private Control control;

	private T value;

	private boolean enabled = true;

	private final ListenerList<IValueChangedListener> valueChangedListeners = new ListenerList<IValueChangedListener>();

	protected Viewer(Composite parent, int style) {
		this(parent, style, new Object[0]);
	}

	protected Viewer(Composite parent, int style, Object... args) {
		initMemberVariables(args);
		control = createControl(parent, style);
		setUp();
	}

	protected Viewer(Control control) {
		initMemberVariables(new Object[0]);
		this.control = control;
		setUp();
	}

	private void setUp() {
		value = defaultValue();
		control.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				onDispose();
			}
		});
		init();
		updateEnablement();
		updateView();
	}

	public void addValueChangedListener(IValueChangedListener listener) {
		valueChangedListeners.add(listener);
	}

	protected T basicGetValue() {
		return value;
	}

	/**
	 * Stores the value and tells the listeners, unless it equals the current one.
	 */
	protected void basicSetValue(T newValue) {
		T oldValue = value;
		if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) {
			return;
		}
		value = newValue;
		ValueChangedEvent event = new ValueChangedEvent(this, newValue);
		for (IValueChangedListener listener : valueChangedListeners) {
			listener.valueChanged(event);
		}
	}

	protected void basicUpdateModel() {
	}

	protected void basicUpdateView() {
	}

	protected abstract Control createControl(Composite parent, int style);

	protected T defaultValue() {
		return null;
	}

	public Control getControl() {
		return control;
	}

	public T getValue() {
		return value;
	}

	protected void init() {
	}

	protected void initMemberVariables(Object... args) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	private boolean isAlive() {
		return control != null && !control.isDisposed();
	}

	protected void onDispose() {
	}

	protected void onFocusGained() {
	}

	protected void onFocusLost() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateEnablement();
	}

	public void setValue(T value) {
		basicSetValue(value);
		updateView();
	}

	protected void updateEnablement() {
		if (isAlive()) {
			control.setEnabled(enabled);
		}
	}

	/**
	 * Writes the widgets' state into the value, while the control is alive.
	 */
	protected void updateModel() {
		if (isAlive()) {
			basicUpdateModel();
		}
	}

	/**
	 * Shows the value in the widgets, while the control is alive.
	 */
	protected void updateView() {
		if (isAlive()) {
			basicUpdateView();
		}
	}

}
