/*
 * Checks how a range viewer maps its radios to string values, and its page field, counted from
 * one, to a value counted from zero. Also checks how a numeric range viewer filters keys and
 * handles text that does not parse.
 */
package de.obvara.swt.viewer.common;

import static de.obvara.swt.SWTTestSupport.click;
import static de.obvara.swt.SWTTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RangeViewerTest {

	private final Shell shell = SWTTestSupport.newShell();

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	@Test
	void rangeViewerMapsItsRadiosAndShowsPagesCountedFromOne() {
		RangeViewer viewer = new RangeViewer(shell, SWT.NONE, RangeViewer.SHOW_ALL | RangeViewer.SHOW_FIRST
				| RangeViewer.SHOW_LAST | RangeViewer.SHOW_CURRENT | RangeViewer.SHOW_RANGE);
		viewer.setValue("current");
		List<Button> radios = find(viewer.getControl(), Button.class);
		Text page = find(viewer.getControl(), Text.class).get(0);
		// With all five SHOW flags, radio 3 matches "current". The page field stays disabled until
		// radio 4 is chosen.
		assertTrue(radios.get(3).getSelection());
		assertFalse(page.isEnabled());

		click(radios.get(4));
		assertTrue(page.isEnabled());
		page.setText("5");
		// The field counts from one and the value from zero: page 5 gives "4", and value "2" shows
		// as page 3.
		assertEquals("4", viewer.getValue());
		viewer.setValue("2");
		assertEquals("3", page.getText());
		click(radios.get(2));
		// Radio 2 gives "last".
		assertEquals("last", viewer.getValue());
	}

	@Test
	void numericRangeViewerTakesRangesRefusesLettersAndMarksTextThatDoesNotParse() {
		NumericRangeViewer viewer = new NumericRangeViewer(shell, SWT.BORDER);
		Text text = viewer.getText();
		Event key = new Event();
		key.character = 'x';
		key.text = "x";
		key.doit = true;
		text.notifyListeners(SWT.Verify, key);
		// A letter is vetoed in the Verify event, so it never reaches the field.
		assertFalse(key.doit);

		text.setText("1-5;8");
		// Dash ranges and semicolon lists parse, and toString gives the same text back.
		assertEquals("1-5;8", viewer.getValue().toString());
		text.setText("--");
		// On focus loss, the unparsable "--" keeps the last good value and turns the field red.
		text.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("1-5;8", viewer.getValue().toString());
		assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_RED), text.getBackground());
	}

}
