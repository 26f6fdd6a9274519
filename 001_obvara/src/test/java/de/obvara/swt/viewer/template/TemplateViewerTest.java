/*
 * Checks that a TemplateViewer splits a template string into nodes, and that its buttons move and
 * edit those nodes, with the result read back through getStringValue.
 */
package de.obvara.swt.viewer.template;

import static de.obvara.swt.SWTTestSupport.click;
import static de.obvara.swt.SWTTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.obvara.swt.SWTTestSupport;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class TemplateViewerTest {

	@Test
	void movesAndEditsTheNodesOfATemplate() {
		Shell shell = SWTTestSupport.newShell();
		try {
			TemplateViewer viewer = new TemplateViewer(shell, SWT.NONE);
			viewer.setStringValue("Hello ${info.Name}!");
			// The count of three follows from the later results: node 0 is "Hello ", node 1 the
			// tag and node 2 the "!".
			assertEquals(3, viewer.getValue().size());
			// add, edit, delete, up and down
			List<Button> buttons = find(viewer.getControl(), Button.class);

			viewer.setSingleSelection(viewer.getValue().get(2));
			// With the "!" selected, the fourth button moves it one place up, before the tag.
			click(buttons.get(3));
			assertEquals("Hello !${info.Name}", viewer.getStringValue());

			viewer.setSingleSelection(viewer.getValue().get(0));
			// The answer is set before the click, so the dialog that the edit button opens finds
			// it and replaces the text of node 0.
			SWTTestSupport.answerDialog(shell, "Bye ");
			click(buttons.get(1));
			assertEquals("Bye !${info.Name}", viewer.getStringValue());
		} finally {
			shell.dispose();
		}
	}

}
