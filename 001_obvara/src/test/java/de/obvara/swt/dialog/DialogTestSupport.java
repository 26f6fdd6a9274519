package de.obvara.swt.dialog;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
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
				Button button = null;
				for (Button candidate : SWTTestSupport.find(dialog.getShell(), Button.class)) {
					if (buttonLabel.equals(candidate.getText())) {
						button = candidate;
					}
				}
				if (!button.isEnabled()) {
					display.timerExec(100, this);
					return;
				}
				List<Text> fields = SWTTestSupport.find(dialog.getShell(), Text.class);
				for (int i = 0; i < texts.length && i < fields.size(); i++) {
					if (texts[i] != null) {
						fields.get(i).setText(texts[i]);
					}
				}
				display.timerExec(-1, closer);
				SWTTestSupport.click(button);
			}
		});
		display.timerExec(20000, closer);
	}
}
