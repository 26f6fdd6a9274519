package de.obvara.swt.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

import de.obvara.swt.SWTTestSupport;

/**
 * Answers a dialog as a user would, from the display's event loop that its open() runs.
 */
final class DialogTestSupport {

	private DialogTestSupport() {
	}

	/**
	 * Call before open(): once the dialog shows and the button is enabled, types the texts into
	 * its text fields in order (null leaves a field as it is) and presses the button. A dialog
	 * still open after 20 seconds is closed, so a failing test does not hang.
	 */
	static void answer(Window dialog, String buttonLabel, String... texts) {
		Display display = Display.getDefault();
		Runnable closer = dialog::close;
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				List<Control> controls = new ArrayList<Control>();
				collect(dialog.getShell(), controls);
				Button button = null;
				for (Control control : controls) {
					if (control instanceof Button && buttonLabel.equals(((Button) control).getText())) {
						button = (Button) control;
					}
				}
				if (!button.isEnabled()) {
					display.timerExec(100, this);
					return;
				}
				int i = 0;
				for (Control control : controls) {
					if (control instanceof Text && i < texts.length) {
						String text = texts[i++];
						if (text != null) {
							((Text) control).setText(text);
						}
					}
				}
				display.timerExec(-1, closer);
				SWTTestSupport.click(button);
			}
		});
		display.timerExec(20000, closer);
	}

	private static void collect(Control control, List<Control> controls) {
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}
}
