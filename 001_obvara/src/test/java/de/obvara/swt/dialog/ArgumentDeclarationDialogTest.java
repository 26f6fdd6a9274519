/*
 * Tests that the dialog edits its ArgumentDeclaration in place on OK and refuses a blank name,
 * with button presses and field texts queued through DialogTestSupport before open is called.
 */
package de.obvara.swt.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.junit.jupiter.api.Test;

import de.obvara.tools.functor.ArgumentDeclaration;

class ArgumentDeclarationDialogTest {

	private final ArgumentDeclaration declaration = new ArgumentDeclaration();

	/**
	 * Resets the shared declaration to name "count" and type "int" so each test starts from known
	 * values; the dialog has no parent shell.
	 */
	private ArgumentDeclarationDialog newDialog() {
		declaration.setName("count");
		declaration.setType("int");
		return new ArgumentDeclarationDialog(null, declaration);
	}

	@Test
	void okEditsTheDeclarationInPlace() {
		ArgumentDeclarationDialog dialog = newDialog();
		DialogTestSupport.answer(dialog, IDialogConstants.OK_LABEL, "limit", "long", "Most rows");
		assertEquals(Window.OK, dialog.open());
		assertSame(declaration, dialog.getArgumentDeclaration());
		assertEquals("limit", declaration.getName());
		assertEquals("long", declaration.getType());
		assertEquals("Most rows", declaration.getDescription());
	}

	@Test
	void okWithoutANameKeepsTheDialogOpenAndTheDeclarationUnchanged() {
		ArgumentDeclarationDialog dialog = newDialog();
		DialogTestSupport.answer(dialog, IDialogConstants.OK_LABEL, " ", "long");
		// The blank-name OK is expected to leave the dialog open, so a second answer, Cancel, is
		// queued to close it.
		DialogTestSupport.answer(dialog, IDialogConstants.CANCEL_LABEL);
		assertEquals(Window.CANCEL, dialog.open());
		assertEquals("count", declaration.getName());
		assertEquals("int", declaration.getType());
	}
}
