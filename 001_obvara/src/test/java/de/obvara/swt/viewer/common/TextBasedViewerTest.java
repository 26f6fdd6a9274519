/*
 * Checks how text-based viewers move between value and text. With PlainFormat, a presentable value
 * shows its label, typed text becomes the value and an empty field gives null. An integer viewer
 * parses what is typed, keeps its last good value when parsing fails and gives zero from
 * intValue() for an empty field.
 */
package de.obvara.swt.viewer.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.presentation.IPresentationSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class TextBasedViewerTest {

	@Test
	void plainFormatShowsLabelsAndTypedTextBecomesTheValue() {
		Shell shell = SWTTestSupport.newShell();
		try {
			TextBasedViewer<Object> viewer = new TextBasedViewer<Object>(shell, SWT.BORDER) {
			};
			viewer.setFormat(new PlainFormat());
			viewer.setValue(new IPresentationSupport() {
				@Override
				public String getLabel() {
					return "Label";
				}

				@Override
				public String getIconName() {
					return null;
				}
			});
			assertEquals("Label", viewer.getText().getText());

			viewer.getText().setText("typed");
			assertEquals("typed", viewer.getValue());
			// With PlainFormat, an empty field reads as null rather than as an empty string.
			viewer.getText().setText("");
			assertNull(viewer.getValue());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void integerViewerParsesIntegersAndReadsNullAsZero() {
		Shell shell = SWTTestSupport.newShell();
		try {
			IntegerViewer viewer = new IntegerViewer(shell, SWT.BORDER);
			viewer.setValue(7);
			assertEquals("7", viewer.getText().getText());
			viewer.getText().setText("42");
			assertEquals(Integer.valueOf(42), viewer.getValue());
			// text that does not parse stays, marked, and leaves the value
			viewer.getText().setText("abc");
			viewer.getText().notifyListeners(SWT.FocusOut, new Event());
			assertEquals("abc", viewer.getText().getText());
			assertEquals(Integer.valueOf(42), viewer.getValue());
			assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_RED), viewer.getText().getBackground());
			viewer.getText().setText("");
			// An empty field yields 0 from intValue().
			assertEquals(0, viewer.intValue());
		} finally {
			shell.dispose();
		}
	}

}
