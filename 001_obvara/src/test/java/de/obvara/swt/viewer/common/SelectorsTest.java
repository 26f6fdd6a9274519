package de.obvara.swt.viewer.common;

import static de.obvara.swt.SWTTestSupport.select;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.obvara.swt.SWTTestSupport;

import java.util.Arrays;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class SelectorsTest {

	@Test
	void dropDownOffersNoneFirstAndSelectsValues() {
		Shell shell = SWTTestSupport.newShell();
		try {
			ObjectDropDownSelector<String> viewer = new ObjectDropDownSelector<String>(shell);
			viewer.setValues(Arrays.asList("red", "green"));
			viewer.setValue("green");
			Combo combo = (Combo) viewer.getControl();
			assertArrayEquals(new String[] { "<none>", "red", "green" }, combo.getItems());
			assertEquals(2, combo.getSelectionIndex());
			// Combo.select alone fires no event, so this helper also sends the Selection event the
			// viewer listens for.
			select(combo, 1);
			assertEquals("red", viewer.getValue());
			select(combo, 0);
			assertNull(viewer.getValue());
		} finally {
			shell.dispose();
		}
	}

}
