/*
 * Checks an object text selector with all its button flags and a typeable text field. Its select,
 * create, edit and delete buttons each set the value through the overridden hooks. Text typed into
 * the field becomes the value.
 */
package de.obvara.swt.viewer.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.obvara.swt.SWTTestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class ObjectTextSelectorTest {

	@Test
	void selectCreateEditAndDeleteButtonsAndTypingSetTheValue() {
		Shell shell = SWTTestSupport.newShell();
		try {
			ObjectTextSelector<String> viewer = new ObjectTextSelector<String>(shell, SWT.NONE,
					ObjectTextSelector.SELECTABLE | ObjectTextSelector.CREATEABLE | ObjectTextSelector.EDITABLE
							| ObjectTextSelector.DELETEABLE | ObjectTextSelector.TEXT_EDITABLE) {
				@Override
				protected String onSelect() {
					return "selected";
				}

				@Override
				protected String onCreate() {
					return "new";
				}

				@Override
				protected String onEdit(String object, boolean isNew) {
					return object + (isNew ? " edited" : " changed");
				}
			};
			// select, create, edit and delete, in the order createButtons makes them
			Composite buttons = (Composite) ((Composite) viewer.getControl()).getChildren()[1];
			// The second child of the viewer's composite holds the buttons.
			SWTTestSupport.click((Button) buttons.getChildren()[0]);
			assertEquals("selected", viewer.getValue());
			SWTTestSupport.click((Button) buttons.getChildren()[1]);
			// Create passes "new" to onEdit with isNew true, so the field shows "new edited".
			assertEquals("new edited", viewer.getText().getText());
			viewer.getText().setText("typed");
			assertEquals("typed", viewer.getValue());
			SWTTestSupport.click((Button) buttons.getChildren()[2]);
			// Edit passes the current value, "typed", with isNew false.
			assertEquals("typed changed", viewer.getText().getText());
			SWTTestSupport.click((Button) buttons.getChildren()[3]);
			// Delete clears the value to null.
			assertNull(viewer.getValue());
		} finally {
			shell.dispose();
		}
	}

}
