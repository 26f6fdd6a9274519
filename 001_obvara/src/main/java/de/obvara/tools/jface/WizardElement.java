/*
 * Adapts a nested IWizard to the child protocol of ExtendedWizard by handing each call to it. The
 * first and last page come from the wizard's page array, which is read afresh on each call. Inner
 * navigation asks the wizard only about pages it holds, so a page of another child gives null. The
 * element never reports a single page of its own, and isWizard matches the nested wizard by
 * identity.
 */
package de.obvara.tools.jface;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * A nested wizard as child of an {@link ExtendedWizard}; all is delegated to the wizard.
 */
public class WizardElement extends ChildElement {
	private final IWizard wizard;

	public WizardElement(ExtendedWizard parent, IWizard wizard) {
		this.wizard = wizard;
	}

	public boolean canFinish() {
		return wizard.canFinish();
	}

	public void collectPages(List pages) {
		pages.addAll(Arrays.asList(wizard.getPages()));
	}

	public void createControl(Composite pageContainer) {
		wizard.createPageControls(pageContainer);
	}

	public void dispose() {
		wizard.dispose();
	}

	public IWizardPage getFirstPage() {
		IWizardPage[] pages = wizard.getPages();
		// A wizard without pages has no first or last page, so navigation through this element
		// then yields null.
		return pages.length == 0 ? null : pages[0];
	}

	public IWizardPage getLastPage() {
		IWizardPage[] pages = wizard.getPages();
		return pages.length == 0 ? null : pages[pages.length - 1];
	}

	protected IWizardPage getInnerNextPage(IWizardPage page) {
		// A page that belongs elsewhere falls through as null instead of reaching the nested
		// wizard.
		return contains(page) ? wizard.getNextPage(page) : null;
	}

	protected IWizardPage getInnerPreviousPage(IWizardPage page) {
		return contains(page) ? wizard.getPreviousPage(page) : null;
	}

	private boolean contains(IWizardPage page) {
		return Arrays.asList(wizard.getPages()).contains(page);
	}

	public IWizardPage getPage(String name) {
		return wizard.getPage(name);
	}

	public int getPageCount() {
		return wizard.getPageCount();
	}

	public boolean hasSkippedPages() {
		return wizard instanceof ISkipSupportWizard
				&& ((ISkipSupportWizard) wizard).hasSkippedPages();
	}

	public boolean isPage(IWizardPage page) {
		return false;
	}

	public boolean isWizard(IWizard wizard) {
		return this.wizard == wizard;
	}

	public boolean performCancel() {
		return wizard.performCancel();
	}

	public boolean performFinish() {
		return wizard.performFinish();
	}

	public void setContainer(IWizardContainer container) {
		wizard.setContainer(container);
	}
}
