/*
 * Adapts one wizard page to the child protocol of ExtendedWizard. The page is both first and last,
 * so inner navigation yields null and ChildElement's getNextPage and getPreviousPage step straight
 * to the neighbouring child. Finishing and cancelling are asked of the page only when it is an
 * ExtendedWizardPage, and skipping only when it is an ISkipSupportPage. Otherwise finishing and
 * cancelling succeed, and the page counts as not skipped.
 */
package de.obvara.tools.jface;

import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * A single page as child of an {@link ExtendedWizard}.
 */
public class PageElement extends ChildElement {
	private final IWizardPage page;

	/**
	 * The wizard argument is not kept; the element holds only the page.
	 */
	public PageElement(ExtendedWizard wizard, IWizardPage page) {
		this.page = page;
	}

	public boolean canFinish() {
		return page.isPageComplete();
	}

	public void collectPages(List pages) {
		pages.add(page);
	}

	public void createControl(Composite pageContainer) {
		page.createControl(pageContainer);
	}

	public void dispose() {
		page.dispose();
	}

	public IWizardPage getFirstPage() {
		return page;
	}

	public IWizardPage getLastPage() {
		return page;
	}

	protected IWizardPage getInnerNextPage(IWizardPage page) {
		return null;
	}

	protected IWizardPage getInnerPreviousPage(IWizardPage page) {
		return null;
	}

	public IWizardPage getPage(String name) {
		return name.equals(page.getName()) ? page : null;
	}

	public int getPageCount() {
		return 1;
	}

	public boolean hasSkippedPages() {
		if (page instanceof ISkipSupportPage) {
			ISkipSupportPage skipSupport = (ISkipSupportPage) page;
			// A page counts as skipped if it may be skipped at all, not only if it is passed over
			// now.
			return skipSupport.mayBeSkipped() || skipSupport.isSkipPage();
		}
		return false;
	}

	public boolean isPage(IWizardPage page) {
		return this.page == page;
	}

	public boolean isWizard(IWizard wizard) {
		return false;
	}

	public boolean performCancel() {
		if (page instanceof ExtendedWizardPage) {
			return ((ExtendedWizardPage) page).performCancel();
		}
		return true;
	}

	public boolean performFinish() {
		if (page instanceof ExtendedWizardPage) {
			return ((ExtendedWizardPage) page).performFinish();
		}
		return true;
	}

	public void setContainer(IWizardContainer container) {
		// a page reaches its container through its wizard
	}
}
