/*
 * A read-only JFace ComboViewer for choosing one value from a list given through setValues. The
 * list is copied into rawValues. When nullable is true, which initMemberVariables sets by default,
 * the NULL marker is inserted at index 0, and the label provider shows it with a localized null
 * message. Selection changes map the marker back to a null value through basicSetValue.
 * basicUpdateView does the reverse: it selects the marker for a null value, or clears the
 * selection when the viewer is not nullable.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.swt.PresentationLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An enumeration of dropdown selections.
 */
public class ObjectDropDownSelector<T> extends Viewer<T> {

	private static final MessageBundle Msg = PACKAGE.Messages;

	private ComboViewer viewer;

	private List<T> values;

	/**
	 * The input the combo actually displays: a copy of values, prefixed by NULL when nullable.
	 */
	private List rawValues;

	private T defaultValue;

	private boolean nullable;

	private IStructuredContentProvider contentProvider;

	/**
	 * Marker object for the "no value" entry, compared by reference in the selection listener and
	 * registered as the label provider's null object.
	 */
	private static final Object NULL = "";

	/**
	 * Create a new instance for the parent Composite.
	 * 
	 * @param parent
	 */
	public ObjectDropDownSelector(Composite parent) {
		this(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
	}

	public ObjectDropDownSelector(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		if (getValue() == null) {
			if (isNullable()) {
				viewer.setSelection(new StructuredSelection(NULL));
			} else {
				// Without a null entry in the list, a null value is shown by clearing the
				// selection.
				viewer.setSelection(null);
			}
		} else {
			viewer.setSelection(new StructuredSelection(getValue()));
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		viewer = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// allow null values
		contentProvider = new ArrayContentProvider();
		viewer.setContentProvider(contentProvider);
		PresentationLabelProvider provider = new PresentationLabelProvider(
				parent.getDisplay());
		provider.setNullObject(NULL);
		provider.setNullMessage(Msg.getString("ObjectDropDownSelector.NULL"));
		viewer.setLabelProvider(provider);
		// setValues and setNullable push a fresh input whenever the viewer already exists, so a
		// domain given after creation still reaches the combo.
		viewer.setInput(getRawValues());

		return viewer.getControl();
	}

	@Override
	protected T defaultValue() {
		return defaultValue;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	protected List getRawValues() {
		return rawValues;
	}

	public List<T> getValues() {
		return values;
	}

	@Override
	protected void init() {
		super.init();
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event
						.getSelection();
				Object tempValue = selection.getFirstElement();
				// A reference match with the marker becomes a null model value. Any other element
				// is cast to T.
				if (tempValue == NULL) {
					basicSetValue(null);
				} else {
					basicSetValue((T) tempValue);
				}
			}
		});
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		nullable = true;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
		// rawValues is rebuilt only once a domain exists; before setValues the flag is just stored
		// and takes effect there. For example, values [a, b] with nullable true give [NULL, a, b].
		if (values != null) {
			rawValues = new ArrayList(values);
			if (isNullable()) {
				rawValues.add(0, NULL);
			}
			if (viewer != null) {
				viewer.setInput(rawValues);
			}
		}
	}

	public void setValues(List<T> domain) {
		// The domain is copied, so later changes to the caller's list do not alter the offered
		// choices.
		this.values = new ArrayList(domain);
		rawValues = new ArrayList(values);
		if (isNullable()) {
			rawValues.add(0, NULL);
		}
		if (viewer != null) {
			viewer.setInput(rawValues);
		}
	}

}
