package de.obvara.tools.jface;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * The JFace wizard dialog that keeps the wizard it was opened with while showing the pages of
 * nested wizards, and that can stop remembering the page a page was entered from, so that back
 * navigation is left to the wizard.
 */
public class WizardDialog extends org.eclipse.jface.wizard.WizardDialog {
	private boolean rememberPreviousPage = true;

	public WizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/**
	 * @param rememberPreviousPage
	 *            If <code>false</code>, a shown page keeps no previous page and asks its wizard
	 *            instead.
	 */
	public void setRememberPreviousPage(boolean rememberPreviousPage) {
		this.rememberPreviousPage = rememberPreviousPage;
	}

	/**
	 * The pages of a wizard nested in the dialog's wizard stay with the dialog's wizard, which
	 * finishes and cancels them all.
	 */
	@Override
	protected void setWizard(IWizard newWizard) {
		if (!(newWizard instanceof IEmbeddableWizard)
				|| ((IEmbeddableWizard) newWizard).getRootWizard() != getWizard()) {
			super.setWizard(newWizard);
		}
	}

	@Override
	public void showPage(IWizardPage page) {
		super.showPage(page);
		if (!rememberPreviousPage && getCurrentPage() != null) {
			getCurrentPage().setPreviousPage(null);
			updateButtons();
		}
	}
}
