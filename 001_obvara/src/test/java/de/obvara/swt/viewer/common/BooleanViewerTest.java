/*
 * Checks that clicking a nullable boolean viewer's checkbox cycles false, null, true and back to
 * false. Null shows as grayed and selected, and the listeners hear only real changes.
 */
package de.obvara.swt.viewer.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class BooleanViewerTest {

	@Test
	void nullableClicksCycleFalseNullTrueAndFireOnlyOnChange() {
		Shell shell = SWTTestSupport.newShell();
		try {
			BooleanViewer viewer = new BooleanViewer(shell, SWT.NONE);
			viewer.setNullable(true);
			List<Object> seen = new ArrayList<Object>();
			viewer.addValueChangedListener(e -> seen.add(e.getNewValue()));
			Button box = (Button) viewer.getControl();
			// A new viewer starts at false, not null, even when nullable.
			assertEquals(Boolean.FALSE, viewer.getValue());

			SWTTestSupport.click(box);
			assertNull(viewer.getValue());
			assertTrue(box.getGrayed() && box.getSelection());
			SWTTestSupport.click(box);
			assertEquals(Boolean.TRUE, viewer.getValue());
			assertFalse(box.getGrayed());
			SWTTestSupport.click(box);
			assertEquals(Boolean.FALSE, viewer.getValue());

			// Setting the value the viewer already has fires no event, so seen holds only the
			// three changes made by clicks.
			viewer.setValue(false);
			assertEquals(java.util.Arrays.asList(null, true, false), seen);
		} finally {
			shell.dispose();
		}
	}

}
