package de.obvara.tools.jface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;

import de.obvara.swt.SWTTestSupport;

/**
 * Drives an ExtendedWizardDialog over a wizard of two pages around a nested wizard of two pages,
 * with a hidden error page at its end, by pressing the dialog's buttons.
 */
class ExtendedWizardDialogTest {
	private final List<String> log = new ArrayList<String>();

	/** The log as it was when the dialog was closed, which cancels every page. */
	private final List<String> seen = new ArrayList<String>();

	private final Page c1 = new Page("c1"), c2 = new Page("c2");

	private final Wizard root = new Wizard(new Page("p1"), new Wizard(c1, c2), new Page("p2"));

	private final ExtendedWizardDialog dialog = new ExtendedWizardDialog(null, root);

	private class Page extends ExtendedWizardPage<ExtendedWizard> {
		private RuntimeException failure;

		Page(String name) {
			super(name);
		}

		@Override
		public void createControl(Composite parent) {
			setControl(new Label(parent, SWT.NONE));
		}

		@Override
		protected boolean performFinish() {
			log.add("finish " + getName());
			if (failure != null) {
				throw failure;
			}
			return true;
		}

		@Override
		protected boolean performCancel() {
			log.add("cancel " + getName());
			return true;
		}
	}

	/** Skips the pages that may be skipped unless all are shown; shows the error page on failure. */
	private static class Wizard extends ExtendedWizard {
		private final Object[] children;

		private final ErrorPage error = new ErrorPage("error");

		Wizard(Object... children) {
			this.children = children;
		}

		@Override
		public void addPages() {
			for (Object child : children) {
				if (child instanceof IWizard) {
					addWizard((IWizard) child);
				} else {
					addPage((IWizardPage) child);
				}
			}
			if (getParentWizard() == null) {
				error.setHidden(true);
				addPage(error);
			}
		}

		@Override
		public boolean isSkipPage(ISkipSupportPage page) {
			return page.mayBeSkipped() && !isShowSkippedPages();
		}

		@Override
		protected boolean basicPerformFinishFailed(Exception e) {
			getContainer().showPage(error);
			return false;
		}
	}

	/** Opens the dialog and runs the steps once it shows; returns open's result. A dialog still open
	 * after 20 seconds is closed, so a failing test does not hang. */
	private int open(Runnable steps) {
		Display display = Display.getDefault();
		Runnable closer = dialog::close;
		display.timerExec(20000, closer);
		display.asyncExec(() -> {
			steps.run();
			display.timerExec(-1, closer);
		});
		return dialog.open();
	}

	/** Clicks the enabled button with the label and logs the page shown then. */
	private void press(String label) {
		click(label);
		log.add(dialog.getCurrentPage().getName());
	}

	@Test
	void nextAndBackWalkAllPagesInOrderAndFinishFinishesEveryPage() {
		List<String> walk = new ArrayList<String>();
		int result = open(() -> {
			String next = IDialogConstants.NEXT_LABEL, back = IDialogConstants.BACK_LABEL;
			for (String label : new String[] { next, next, next, next, back, back, back, next }) {
				press(label);
			}
			walk.addAll(log);
			log.clear();
			click(IDialogConstants.FINISH_LABEL);
		});
		// the hidden error page is never reached, and finishing on a nested page finishes once
		assertEquals(List.of("c1", "c2", "p2", "p2", "c2", "c1", "p1", "c1"), walk);
		assertEquals(Window.OK, result);
		assertEquals(List.of("finish p1", "finish c1", "finish c2", "finish p2"), log);
	}

	@Test
	void aSkippedPageIsShownAgainWithTheShowAllCheckBox() {
		c1.setMayBeSkipped(true);
		open(() -> {
			press(IDialogConstants.NEXT_LABEL);
			press(IDialogConstants.BACK_LABEL);
			Button showAll = find(dialog.getShell(), b -> (b.getStyle() & SWT.CHECK) != 0);
			for (boolean show : new boolean[] { true, false }) {
				showAll.setSelection(show);
				showAll.notifyListeners(SWT.Selection, null);
				press(IDialogConstants.NEXT_LABEL);
				press(IDialogConstants.BACK_LABEL);
			}
			seen.addAll(log);
			dialog.close();
		});
		assertEquals(List.of("c2", "p1", "c1", "p1", "c2", "p1"), seen);
	}

	@Test
	void aFinishThatThrowsBringsUpTheErrorPage() {
		c2.failure = new ChildWizardException("c2 failed");
		open(() -> {
			click(IDialogConstants.FINISH_LABEL);
			Label message = (Label) ((Composite) dialog.getCurrentPage().getControl()).getChildren()[0];
			log.add(dialog.getCurrentPage().getName() + ": " + message.getText());
			seen.addAll(log);
			dialog.close();
		});
		assertEquals(List.of("finish p1", "finish c1", "finish c2", "error: c2 failed"), seen);
		assertEquals(c2.failure, root.getException());
	}

	@Test
	void cancelOnANestedPageCancelsEveryPage() {
		int result = open(() -> {
			press(IDialogConstants.NEXT_LABEL);
			log.clear();
			click(IDialogConstants.CANCEL_LABEL);
		});
		assertEquals(Window.CANCEL, result);
		assertEquals(List.of("cancel p1", "cancel c1", "cancel c2", "cancel p2"), log);
	}

	private void click(String label) {
		Button button = find(dialog.getShell(), b -> label.equals(b.getText()));
		if (button.isEnabled()) {
			button.notifyListeners(SWT.Selection, null);
		}
	}

	private static Button find(Control control, Predicate<Button> test) {
		return SWTTestSupport.find(control, Button.class).stream().filter(test).findFirst().orElse(null);
	}
}
