package de.obvara.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shared SWT set-up for the tests: one display per JVM, a shell per test, and clicks, choices and
 * dialog answers as the platform makes them.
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
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
					((Button) sibling).setSelection(false);
				}
			}
			button.setSelection(true);
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	public static void select(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The controls of a type under a control, in the order they were made.
	 */
	public static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * Call before the code that opens a dialog on parent: once it shows, types the texts into its
	 * text fields in order and presses its default button.
	 */
	public static void answerDialog(Shell parent, String... texts) {
		parent.getDisplay().asyncExec(() -> {
			Shell[] dialogs = parent.getShells();
			Shell dialog = dialogs[dialogs.length - 1];
			List<Text> fields = find(dialog, Text.class);
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
			click(dialog.getDefaultButton());
		});
	}

}
