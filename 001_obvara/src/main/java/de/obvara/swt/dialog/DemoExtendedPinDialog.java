/*
 * Starts a demo that installs a preferences factory, opens a shell and shows an ExtendedPINDialog
 * over it. The factory is set first so the dialog can reach preferences. The root preferences are
 * flushed after the dialog returns.
 */
package de.obvara.swt.dialog;

import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.preferences.common.LocatorPreferencesFactory;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DemoExtendedPinDialog {

	public static void main(String[] args) {
		try {
			new DemoExtendedPinDialog().run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openDemo(Shell shell) {
		ExtendedPINDialog dialog = new ExtendedPINDialog(shell);
		dialog.open();
	}

	public void run() throws Exception {
		PreferencesFactory.set(new LocatorPreferencesFactory());

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new GridLayout(1, false));
		shell.pack();
		shell.open();

		openDemo(shell);

		// Runs after the dialog closes, since open blocks by default.
		PreferencesFactory.get().getRoot().flush();
	}

}
