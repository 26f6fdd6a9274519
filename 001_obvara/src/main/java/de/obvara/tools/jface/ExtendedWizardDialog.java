package de.obvara.tools.jface;

import de.obvara.tools.message.MessageBundle;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the current ExtendedWizardPage veto back, next, finish and cancel before the base dialog
 * acts. For wizards with skipped pages it adds a show-all-pages checkbox.
 */
public class ExtendedWizardDialog extends WizardDialog {
	private static final MessageBundle Msg = PACKAGE.Messages;

	public ExtendedWizardDialog(Shell parentShell, IWizard wizard) {
		super(parentShell, wizard);
	}

	@Override
	protected void backPressed() {
		if (isBackPressedOk()) {
			super.backPressed();
		}
	}

	@Override
	protected void cancelPressed() {
		if (isCancelPressedOk()) {
			super.cancelPressed();
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (getWizard() instanceof ISkipSupportWizard) {
			if (((ISkipSupportWizard) getWizard()).hasSkippedPages()) {
				// The button bar is made to fill horizontally so the checkbox can sit at its left
				// edge.
				GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
				parent.setLayoutData(gd);
				((GridLayout) parent.getLayout()).numColumns += 1;
				Button showAll = new Button(parent, SWT.CHECK);
				gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
				showAll.setLayoutData(gd);
				showAll.setText(Msg.getString("ExtendedWizardDialog.ShowAllPagesLabel")); //$NON-NLS-1$
				showAll.setSelection(((ISkipSupportWizard) getWizard())
						.isShowSkippedPages());
				showAll.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						onShowAllSelected();
					}
				});
			}
		}
		// Base buttons are created after the checkbox, so the checkbox comes first in the row.
		super.createButtonsForButtonBar(parent);
	}

	/**
	 * Implemented to optionally call a
	 * {@link ExtendedWizardPage#backPressed()} method to query it if we should
	 * proceed.
	 * 
	 * If the page signals "proceed", we do so.
	 * 
	 * Why? If validation occurs only on page change after the control has lost
	 * focus validation is not triggered if the back button is pressed directly
	 * after text input (SWT.Modify is not sent in this case)
	 * 
	 * @see #isBackPressedOk()
	 */
	public void doBackPressed() {
		backPressed();
	}

	/**
	 * Implemented to optionally call a
	 * {@link ExtendedWizardPage#cancelPressed()} method to query it if we
	 * should proceed.
	 * 
	 * If the page signals "proceed", we do so.
	 * 
	 * @see #isCancelPressedOk()
	 */
	public void doCancelPressed() {
		cancelPressed();
	}

	/**
	 * Implemented to optionally call a
	 * {@link ExtendedWizardPage#finishPressed()} method to query it if we
	 * should proceed.
	 * 
	 * If the page signals "proceed", we do so.
	 * 
	 * @see #isFinishPressedOk()
	 */
	public void doFinishPressed() {
		finishPressed();
	}

	/**
	 * Implemented to optionally call a
	 * {@link ExtendedWizardPage#nextPressed()} method to query it if we should
	 * proceed.
	 * 
	 * If the page signals "proceed", we do so.
	 * 
	 * @see #isNextPressedOk()
	 */
	public void doNextPressed() {
		nextPressed();
	}

	/**
	 * Implemented to optionally call a
	 * {@link ExtendedWizardPage#finishPressed()} method to query it if we
	 * should proceed.
	 * 
	 * If the page signals "proceed", we do so.
	 * 
	 * @see #isFinishPressedOk()
	 */
	@Override
	protected void finishPressed() {
		if (isFinishPressedOk()) {
			super.finishPressed();
		}
	}

	/**
	 * We intercept SWT.Close events to call our own
	 * {@link #isCancelPressedOk()} method.
	 */
	@Override
	protected void handleShellCloseEvent() {
		// The result is not used: the page is told about the close but cannot stop it.
		isCancelPressedOk();
		super.handleShellCloseEvent();
	}

	protected boolean isBackPressedOk() {
		IWizardPage page = getCurrentPage();
		if (page instanceof ExtendedWizardPage) {
			return ((ExtendedWizardPage) page).backPressed();
		} else {
			return true;
		}
	}

	protected boolean isCancelPressedOk() {
		if (getCurrentPage() instanceof ExtendedWizardPage) {
			boolean ok = ((ExtendedWizardPage) getCurrentPage()).cancelPressed();
			if (!ok) {
				return false;
			}			
		}
		return true;
	}

	protected boolean isFinishPressedOk() {
		if (getCurrentPage() instanceof ExtendedWizardPage) {
			boolean ok = ((ExtendedWizardPage) getCurrentPage()).finishPressed();
			if (!ok) {
				return false;
			}				
		}
		return true;
	}

	protected boolean isNextPressedOk() {
		IWizardPage page = getCurrentPage();
		if (page instanceof ExtendedWizardPage) {
			return ((ExtendedWizardPage) page).nextPressed();
		} else {
			return true;
		}
	}

	/**
	 * Implemented to optionally call a
	 * {@link ExtendedWizardPage#nextPressed()} method to query it if we should
	 * proceed.
	 * 
	 * If the page signals "proceed", we do so.
	 * 
	 * @see #isNextPressedOk()
	 */
	@Override
	protected void nextPressed() {
		if (isNextPressedOk()) {
			super.nextPressed();
		}
	}

	protected void onShowAllSelected() {
		// Toggles the wizard's flag and lets the current page commit through backPressed. It then
		// restarts at the starting page, because the set of shown pages has changed.
		boolean noSkip = ((ISkipSupportWizard) getWizard())
				.isShowSkippedPages();
		((ISkipSupportWizard) getWizard()).setShowSkippedPages(!noSkip);
		setRememberPreviousPage(false);
		IWizardPage page = getCurrentPage();
		if (page instanceof ExtendedWizardPage) {
			((ExtendedWizardPage) page).backPressed();
		}
		showPage(getWizard().getStartingPage());
	}

	/**
	 * Override standard {@link #open()} to be able to handle empty
	 * {@link IWizard}'s that have no starting page. This wizard consume the
	 * standard finsish handling as if the user pressed "finish".
	 * 
	 * @see WizardDialog#open()
	 */
	@Override
	public int open() {
		// A wizard with no starting page is finished without opening the dialog. The return code
		// is whatever finishPressed left. The shell is created first: JFace adds the pages there.
		if (getShell() == null) {
			create();
		}
		if (getWizard().getStartingPage() == null) {
			finishPressed();
			return getReturnCode();
		}
		return super.open();
	}
}
