package de.obvara.tools.jface;

import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * One child of an {@link ExtendedWizard}: a page or a nested wizard. The wizard walks its
 * children in order and asks each of them.
 */
public abstract class ChildElement {

	public abstract boolean canFinish();

	/**
	 * Add the pages of this child, in order, to the list.
	 */
	public abstract void collectPages(List pages);

	public abstract void createControl(Composite pageContainer);

	public abstract void dispose();

	public abstract IWizardPage getFirstPage();

	public abstract IWizardPage getLastPage();

	/**
	 * @return The successor of a page of this child that is not its last page, else
	 *         <code>null</code>.
	 */
	protected abstract IWizardPage getInnerNextPage(IWizardPage page);

	/**
	 * @return The predecessor of a page of this child that is not its first page, else
	 *         <code>null</code>.
	 */
	protected abstract IWizardPage getInnerPreviousPage(IWizardPage page);

	/**
	 * @param next
	 *            The child after this one, or <code>null</code>.
	 * @return The successor of the page if it belongs to this child, else <code>null</code>.
	 */
	public IWizardPage getNextPage(IWizardPage page, ChildElement next) {
		if (page == getLastPage()) {
			return next == null ? null : next.getFirstPage();
		}
		return getInnerNextPage(page);
	}

	public abstract IWizardPage getPage(String name);

	public abstract int getPageCount();

	/**
	 * @param previous
	 *            The child before this one, or <code>null</code>.
	 * @return The predecessor of the page if it belongs to this child, else <code>null</code>.
	 */
	public IWizardPage getPreviousPage(IWizardPage page, ChildElement previous) {
		if (page == getFirstPage()) {
			return previous == null ? null : previous.getLastPage();
		}
		return getInnerPreviousPage(page);
	}

	public abstract boolean hasSkippedPages();

	public abstract boolean isPage(IWizardPage page);

	public abstract boolean isWizard(IWizard wizard);

	public abstract boolean performCancel();

	public abstract boolean performFinish();

	public abstract void setContainer(IWizardContainer container);
}
