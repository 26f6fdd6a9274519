/*
 * Checks a layout options viewer. It has a proportional-scaling checkbox that starts checked, a
 * three-item scale-when combo and a block of alignment radios. setValue must set the radios back
 * from given options.
 */
package de.obvara.swt.viewer.layout;

import static de.obvara.swt.SWTTestSupport.click;
import static de.obvara.swt.SWTTestSupport.find;
import static de.obvara.swt.SWTTestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.enumeration.common.EnumScaleWhen;
import de.obvara.tools.enumeration.common.LayoutOptions;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class LayoutOptionsViewerTest {

	@Test
	void editsScalingProportionsAndAlignment() {
		Shell shell = SWTTestSupport.newShell();
		try {
			LayoutOptionsViewer viewer = new LayoutOptionsViewer(shell, SWT.NONE);
			List<Button> buttons = find(viewer.getControl(), Button.class);
			// Buttons come in widget order: the checkbox first, then the alignment radios from
			// index 1.
			Button proportional = buttons.get(0);
			assertTrue((proportional.getStyle() & SWT.CHECK) != 0);
			assertTrue(proportional.getSelection());
			Combo scaleWhen = find(viewer.getControl(), Combo.class).get(0);
			assertEquals(3, scaleWhen.getItemCount());

			click(proportional);
			// Radio 1 + 8, the last of nine, stands for right and bottom, as the assertions below
			// show. Radio 1 is left and top.
			click(buttons.get(1 + 8));
			// Combo index 1 is EnumScaleWhen.ALWAYS.
			select(scaleWhen, 1);
			LayoutOptions options = viewer.getValue();
			assertFalse(options.isScaleProportional());
			assertEquals(EnumScaleWhen.ALWAYS, options.getScaleWhen());
			assertEquals(SWT.RIGHT, options.getHorizontalAlignment());
			assertEquals(SWT.BOTTOM, options.getVerticalAlignment());

			options.setHorizontalAlignment(SWT.LEFT);
			options.setVerticalAlignment(SWT.TOP);
			// A default value is set first, so the radio selection checked below comes from
			// applying options, not from the earlier clicks.
			viewer.setValue(new LayoutOptions());
			viewer.setValue(options);
			assertTrue(buttons.get(1).getSelection());
		} finally {
			shell.dispose();
		}
	}

}
