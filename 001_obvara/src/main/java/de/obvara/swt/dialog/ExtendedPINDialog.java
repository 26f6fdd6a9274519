package de.obvara.swt.dialog;

import de.obvara.tools.preferences.PreferencesFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.prefs.Preferences;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;

/**
 * The PIN dialog that opens again where it was last closed: JFace keeps its location in dialog
 * settings, which live in the preferences of {@link PreferencesFactory}. The caller flushes the
 * preferences.
 * 
 */
public class ExtendedPINDialog extends SimplePINDialog {

	private static final String KEY_BOUNDS = "bounds"; //$NON-NLS-1$

	private DialogSettings boundsSettings;

	public ExtendedPINDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public boolean close() {
		// Dialog.close writes the location into the settings; they go on to the preferences here.
		boolean closed = super.close();
		if (boundsSettings != null) {
			StringWriter settings = new StringWriter();
			try {
				boundsSettings.save(settings);
			} catch (IOException e) {
				throw new UncheckedIOException(e); // a StringWriter does not fail
			}
			getPreferences().put(KEY_BOUNDS, settings.toString());
		}
		return closed;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		if (boundsSettings == null) {
			boundsSettings = new DialogSettings(getClass().getSimpleName());
			String saved = getPreferences().get(KEY_BOUNDS, null);
			if (saved != null) {
				boundsSettings.load(new StringReader(saved));
			}
		}
		return boundsSettings;
	}

	/**
	 * The size is not kept: the dialog is not resizable.
	 */
	@Override
	protected int getDialogBoundsStrategy() {
		return DIALOG_PERSISTLOCATION;
	}

	/**
	 * @return The preferences node of this dialog class.
	 */
	protected Preferences getPreferences() {
		return PreferencesFactory.get().getRoot()
				.node(getClass().getName().replace('.', '/'));
	}
}
