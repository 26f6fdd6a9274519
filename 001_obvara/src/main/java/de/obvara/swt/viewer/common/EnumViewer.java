/*
 * Wraps a JFace ComboViewer whose input is an EnumMeta; the content provider lists its items and
 * the label provider names them. The combo's selection and the viewer value mirror each other:
 * choosing an item stores it as the value, and updateView selects the current value in the combo.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.enumeration.EnumMeta;
import de.obvara.tools.swt.EnumerationContentProvider;
import de.obvara.tools.swt.EnumerationLabelProvider;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A read-only drop down of the items of an {@link EnumMeta}. The enum item is the viewer's value.
 */
public class EnumViewer<T> extends Viewer<T> {

	private ComboViewer viewer;

	private EnumerationContentProvider contentProvider;

	public EnumViewer(Composite parent) {
		// The style is fixed to a read-only drop down, so the user can only pick listed items and
		// cannot type text.
		super(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// A null value gives an empty selection, which leaves the combo without a chosen item.
		viewer.setSelection(getValue() == null ? StructuredSelection.EMPTY
				: new StructuredSelection(getValue()));
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		viewer = new ComboViewer(parent, style);
		contentProvider = new EnumerationContentProvider();
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(new EnumerationLabelProvider());
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// This uses basicSetValue rather than setValue, so the view is not updated again
				// from inside its own selection event. An empty selection stores null, and the
				// cast to T is unchecked.
				basicSetValue((T) ((IStructuredSelection) event.getSelection()).getFirstElement());
			}
		});
		return viewer.getControl();
	}

	public T getEnumItem() {
		return getValue();
	}

	public EnumMeta getEnumMeta() {
		return (EnumMeta) viewer.getInput();
	}

	/**
	 * Leaves the item out of the drop down.
	 */
	public void reject(T item) {
		contentProvider.reject(item);
		// refresh rebuilds the list without the rejected item, and updateView then shows the
		// current value in the refreshed list.
		viewer.refresh();
		updateView();
	}

	public void setEnumItem(T item) {
		setValue(item);
	}

	public void setEnumMeta(EnumMeta meta) {
		viewer.setInput(meta);
		updateView();
	}

}
