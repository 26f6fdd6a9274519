package de.obvara.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shared SWT set-up for the tests: one display per JVM, a shell per test, and a click as the
 * platform does it.
 */
public final class SWTTestSupport {

	private SWTTestSupport() {
	}

	public static Shell newShell() {
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		return shell;
	}

	/**
	 * A check box flips and a radio button turns on before the selection event, as on a click.
	 */
	public static void click(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		} else if ((button.getStyle() & SWT.RADIO) != 0) {
			for (org.eclipse.swt.widgets.Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
					((Button) sibling).setSelection(false);
				}
			}
			button.setSelection(true);
		}
		button.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
	}

}
