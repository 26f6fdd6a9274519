/*
 * Edits a map of strings as a two-column table of keys and values, using MapRelationHandler as the
 * relation provider and message-bundle texts as column headers. New rows start as an empty Entry.
 * Every edit goes through a MapEntryDialog whose result comes back as a fresh Entry, so
 * elementEdit never changes the selected entry in place.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.reflect.MapRelationHandler;
import de.obvara.tools.string.StringTools;

import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class StringMapViewer extends AbstractObjectListViewer {

	/**
	 * Plain key/value holder whose fields elementEdit sets directly; it defines no equals or
	 * hashCode of its own.
	 */
	static protected class Entry implements Map.Entry {

		protected String key;

		protected String value;

		@Override
		public Object getKey() {
			return key;
		}

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public Object setValue(Object pValue) {
			// String.valueOf stores a null argument as the text "null". The previous value is
			// returned.
			Object oldValue = this.value;
			this.value = String.valueOf(pValue);
			return oldValue;
		}

	}

	static final private MessageBundle Msg = PACKAGE.Messages;

	public StringMapViewer(Composite parent, int style) {
		super(parent, style);
	}

	public StringMapViewer(Composite parent, int style, int buttonFlags) {
		super(parent, style, buttonFlags);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object elementCreate() {
		return new Entry();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected Object elementEdit(Object selection, boolean isNew) {
		// On OK the dialog result becomes a new Entry. On cancel, a new element gives null and an
		// existing one gives back the unchanged entry.
		Map.Entry<String, String> entry = (Map.Entry) selection;
		MapEntryDialog dialog = new MapEntryDialog(getControl().getShell());
		dialog.setKey(entry.getKey());
		dialog.setValue(entry.getValue());
		if (dialog.open() == Window.OK) {
			Entry newEntry = new Entry();
			newEntry.key = dialog.getKey();
			newEntry.value = dialog.getValue();
			return newEntry;
		}
		return isNew ? null : entry;
	}

	@SuppressWarnings("rawtypes")
	protected Map getMap() {
		// The cast throws ClassCastException if the viewer's value is not a Map.
		return (Map) getValue();
	}

	@Override
	protected void init() {
		super.init();
		setRelationProvider(new MapRelationHandler());
		TableViewerColumn column = addColumn(Msg.getString("StringMapViewer.KeyColumnLabel"), 100, SWT.NONE);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return StringTools.safeString(((Map.Entry) element).getKey());
			}
		});
		column = addColumn(Msg.getString("StringMapViewer.ValueColumnLabel"), 100, SWT.NONE);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return StringTools.safeString(((Map.Entry) element).getValue());
			}
		});
	}

}
