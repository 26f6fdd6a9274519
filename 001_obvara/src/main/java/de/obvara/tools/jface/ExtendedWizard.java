package de.obvara.tools.jface;

import de.obvara.tools.notice.Notice;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.validation.ValidationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard made of an ordered list of children, each a page or a nested wizard wrapped in a
 * ChildElement. Navigation, counting and finishing walk this list in insertion order and delegate
 * to each child.
 */
public abstract class ExtendedWizard implements IWizard, IEmbeddableWizard,
		ISkipSupportWizard {
	public static final String DEFAULT_IMAGE = "org.eclipse.jface.wizard.Wizard.pageImage";

	/**
	 * Raw list that holds only ChildElement instances; every loop below casts its elements to
	 * ChildElement.
	 */
	private List children = new ArrayList();

	private Image defaultImage = null;

	private ImageDescriptor defaultImageDescriptor;

	private IWizardContainer container = null;

	private IDialogSettings dialogSettings = null;

	private RGB titleBarColor = null;

	private List<String> warnings = new ArrayList<String>();

	private List<String> messages = new ArrayList<String>();

	private String windowTitle = null;

	private boolean isHelpAvailable;

	private boolean forcePreviousAndNextButtons;

	private boolean needsProgressMonitor;

	private Exception exception;

	private IWizard parentWizard;

	private boolean showSkippedPages = false;

	/**
	 * Adds a message to the {@link ExtendedWizard}. Messages are cached
	 * internally.
	 * 
	 * <p>
	 * Messages will be removed the next time {@link #clearMessages()} is
	 * called.
	 * 
	 * <p>
	 * Messages can be checked by calling {@link #getMessages()}.
	 * 
	 * @see #clearMessages()
	 * @see #getMessages()
	 * 
	 * @param message
	 *            The message to be added.
	 */
	public void addMessage(String message) {
		// Empty text is dropped and a message already present is not added twice, so the list
		// keeps first-added order without duplicates.
		if (StringTools.isEmpty(message)) {
			return;
		}
		if (!messages.contains(message)) {
			messages.add(message);
		}
	}

	/**
	 * Add a new message as notice.
	 * 
	 * @see #addMessage(String)
	 * 
	 * @param notice
	 *            The {@link Notice} to be added as message.
	 */
	public void addNotice(Notice notice) {
		addMessage(notice.getText());
	}

	/**
	 * Add a new child {@link IWizardPage} page to this {@link ExtendedWizard}.
	 * 
	 * @param page
	 *            The {@link IWizardPage} to be added as child page.
	 */
	public void addPage(IWizardPage page) {
		// Setting the wizard makes the page's getWizard return this wizard, which
		// ExtendedWizardPage navigation relies on.
		ChildElement child = new PageElement(this, page);
		children.add(child);
		page.setWizard(this);
	}

	/**
	 * Subclasses must implement this method to add {@link IWizardPage}'s and
	 * {@link IWizard}'s as children.
	 * 
	 * @see #addPage(IWizardPage)
	 * @see #addWizard(IWizard)
	 * @see #getPageCount()
	 */
	public void addPages() {
		;
	}

	/**
	 * Add the set of {@link Notice} objects contained in a
	 * {@link ValidationResult} as {@link ExtendedWizard} messages.
	 * 
	 * @see #addMessage(String)
	 * 
	 * @param result
	 *            The {@link ValidationResult} to be evaluated.
	 */
	public void addValidationResult(ValidationResult result) {
		for (Notice note : result.getNotices()) {
			addNotice(note);
		}
	}

	/**
	 * Adds a warning to the {@link ExtendedWizard}. Warnings are cached
	 * internally.
	 * <p>
	 * Warnings will be removed the next time {@link #clearWarnings()} is
	 * called.
	 * <p>
	 * {@link ExtendedWizard}'s remember their warnings. The warnings can be
	 * checked by calling {@link #getWarnings()}.
	 * 
	 * @param warning
	 *            The warning to be added.
	 * 
	 * @see #clearWarnings()
	 * @see #getWarnings()
	 */
	public void addWarning(String warning) {
		if (StringTools.isEmpty(warning)) {
			return;
		}
		if (!warnings.contains(warning)) {
			warnings.add(warning);
		}
	}

	/**
	 * Add a new child {@link IWizard} wizard to this {@link ExtendedWizard}.
	 * 
	 * If the wizard to be added is an {@link IEmbeddableWizard}, the
	 * {@link #setParentWizard(IWizard)} method will be invoked. After that,
	 * {@link #addPages()} will be called to get all {@link IWizardPage}'s and
	 * sub-{@link IWizard}'s of the embedded wizard.
	 * 
	 * @param wizard
	 *            The {@link IWizard} to be added as child wizard.
	 */
	public void addWizard(IWizard wizard) {
		// Parent and container are set before addPages, so code in the child's addPages already
		// sees both.
		ChildElement child = new WizardElement(this, wizard);
		children.add(child);
		if (wizard instanceof IEmbeddableWizard) {
			((IEmbeddableWizard) wizard).setParentWizard(this);
		}
		wizard.setContainer(getContainer());
		wizard.addPages();
	}

	/**
	 * Failure result used only by the root wizard. The default true makes performFinish report
	 * success once the exception has been stored via setException.
	 */
	protected boolean basicPerformFinishFailed(Exception e) {
		return true;
	}

	/**
	 * All children must agree; a wizard without children can always finish.
	 */
	public boolean canFinish() {
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			if (!child.canFinish()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Clear the exception object stored in this {@link ExtendedWizard}.
	 * 
	 * @see #setException(Exception)
	 */
	public void clearException() {
		this.exception = null;
	}

	/**
	 * Clear all messages from the internal messages cache.
	 * 
	 * <p>
	 * The messages can be added by calling {@link #addMessage(String)} or
	 * {@link #addNotice(Notice)}.
	 * 
	 * @see #addMessage(String)
	 * @see #addNotice(Notice)
	 */
	public void clearMessages() {
		messages.clear();
	}

	/**
	 * Clear all warnings from the internal warnings cache.
	 * <p>
	 * The warnings can be added by calling {@link #addWarning(String)}.
	 * 
	 * @see #addWarning(String)
	 */
	public void clearWarnings() {
		warnings.clear();
	}

	/**
	 * Create the controls of all children of this {@link ExtendedWizard}.
	 */
	public void createPageControls(Composite pageContainer) {
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			child.createControl(pageContainer);
		}
	}

	/**
	 * Destruct this {@link ExtendedWizard} and all its children.
	 */
	public void dispose() {
		// Children are disposed first. The default image is released only if this wizard created
		// it in getDefaultPageImage.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			child.dispose();
		}
		if (defaultImage != null) {
			// Released through defaultImageDescriptor, the same descriptor createImageWithDefault
			// used when the image was created.
			JFaceResources.getResources().destroyImage(
					defaultImageDescriptor);
			defaultImage = null;
		}
	}

	/**
	 * Return a list of all {@link IWizard}'s and {@link IWizardPage}'s that
	 * where added to this {@link ExtendedWizard}.
	 * 
	 * @return A list of all children of this {@link ExtendedWizard}.
	 */
	protected List getChildren() {
		// Returns the live list, not a copy, so changes affect navigation directly.
		return children;
	}

	public IWizardContainer getContainer() {
		return container;
	}

	/**
	 * Return the default {@link ImageDescriptor} for all {@link Image}'s that
	 * will be shown on wizard pages. An image is expected to be registered in
	 * the wizards image registry.
	 * 
	 * @return The {@link ImageDescriptor} for the default {@link Image} of this
	 *         {@link ExtendedWizard}.
	 * 
	 * @see JFaceResources#getImageRegistry()
	 */
	public ImageDescriptor getDefaultImageDescriptor() {
		// Looked up lazily in the JFace image registry under DEFAULT_IMAGE on first call.
		if (defaultImageDescriptor == null) {
			defaultImageDescriptor = JFaceResources.getImageRegistry()
					.getDescriptor(DEFAULT_IMAGE);
		}
		return defaultImageDescriptor;
	}

	public Image getDefaultPageImage() {
		if (defaultImage == null) {
			// if we are an embedded wizard, our default image is the default
			// image of
			// our parent wizard
			if (getParentWizard() != null) {
				return getParentWizard().getDefaultPageImage();
			} else {
				defaultImage = JFaceResources.getResources()
						.createImageWithDefault(getDefaultImageDescriptor());
			}
		}
		return defaultImage;
	}

	/**
	 * Overridden in {@link ExtendedWizard} to allows documentation and method
	 * override.
	 */
	public IDialogSettings getDialogSettings() {
		return dialogSettings;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * Return the messages array
	 * 
	 * @return The messages array
	 */
	protected List<String> getMessages() {
		return messages;
	}

	/**
	 * {@link #getNextPage(IWizardPage)} iterates over all children (and there
	 * child {@link ISubWizard} and ask them for the successor of the given
	 * page.
	 * 
	 * <p>
	 * If no next page can be found, the {@link ISubWizard} object will ask the
	 * return the first existing page of its {@link IWizard}.
	 * 
	 * <p>
	 * {@link IWizardPage}'s are only allowed starting pages if they are no
	 * {@link ISkipPage}.
	 * 
	 * @see IWizard#getNextPage(IWizardPage)
	 * @see ISubWizard
	 * @see ISkipPage
	 * 
	 * @return The successor of the page provided as argument.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		// Walks adjacent pairs: each child is asked for the successor of page, together with the
		// element after it. Example with children A, B, C: A is asked with B, then B with C. If
		// neither answers, C is asked with null below.
		IWizardPage result = null;
		ChildElement nextElement = null;
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = nextElement;
			nextElement = (ChildElement) it.next();
			if (child != null) {
				result = child.getNextPage(page, nextElement);
			}
			if (result != null) {
				break;
			}
		}
		// The last child has no following element and is asked separately.
		if (result == null) {
			if (nextElement != null) {
				result = nextElement.getNextPage(page, null);
			}
		}
		// A skipped or hidden result is passed over by asking it for its own next page. For an
		// ExtendedWizardPage this goes back through the root wizard's getNextPage, so several such
		// pages in a row are passed over too.
		if (result instanceof ISkipSupportPage) {
			ISkipSupportPage skipSupport = (ISkipSupportPage) result;
			if (skipSupport.isHidden()) {
				return result.getNextPage();
			}
			if (skipSupport.isSkipPage()) {
				return result.getNextPage();
			}
		}
		return result;
	}

	/**
	 * {@link #getPage(String)} iterates over all children (and there child
	 * {@link ISubWizard} and ask them for the page with the given name.
	 * 
	 * @see IWizard#getPage(String)
	 * @see ISubWizard
	 * 
	 * @return The page with the given name.
	 */
	public IWizardPage getPage(String name) {
		// The first match in child order wins; null when no child knows the name.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			IWizardPage namedPage = child.getPage(name);
			if (namedPage != null) {
				return namedPage;
			}
		}
		return null;
	}

	/**
	 * {@link #getPageCount()} iterates over all children (and there child
	 * {@link ISubWizard} and sums all counts up to one overall count.
	 * 
	 * @see IWizard#getPageCount()
	 * 
	 * @return The number of all visible pages of all children.
	 */
	public int getPageCount() {
		// Sum of every child's count, so nested wizards add their pages too.
		int count = 0;
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			count = count + child.getPageCount();
		}
		return count;
	}

	/**
	 * {@link #getPages()} iterates over all children (and there child
	 * {@link ISubWizard} and adds all of their {@link IWizardPage}'s to the
	 * result array.
	 * <p>
	 * Every {@link ESubWizard} will contribute all of its {@link IWizardPage}'s
	 * after all {@link IWizardPage}'s of the {@link ESubWizard}'s main wizard.
	 * 
	 * @see IWizard#getPages()
	 * 
	 * @return All {@link IWizardPage}s contained in this {@link ExtendedWizard}
	 *         and all its {@link ISubWizard} children.
	 */
	public IWizardPage[] getPages() {
		// Pages are collected in child order, with nested wizards contributing theirs in place.
		List result = new ArrayList();
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			child.collectPages(result);
		}
		return (IWizardPage[]) result.toArray(new IWizardPage[result.size()]);
	}

	public IWizard getParentWizard() {
		return parentWizard;
	}

	/**
	 * {@link #getPreviousPage(IWizardPage)} iterates over all children (and
	 * there child {@link ISubWizard} and ask them for the predecessors of the
	 * given page.
	 * 
	 * <p>
	 * If no previous page can be found, a new {@link ISubWizard} checks if
	 * there is already a starting page. If a starting page exists, the
	 * predecessor can not be an {@link IWizardPage}. If no first page exists,
	 * the {@link IWizardPage} with the lowest position is asked.
	 * 
	 * <p>
	 * {@link IWizardPage}'s are only allowed previous pages if they are not an
	 * {@link ISkipSupportPage}.
	 * 
	 * @see IWizard#getPreviousPage(IWizardPage)
	 * @see ISubWizard
	 * @see ISkipSupportPage
	 * 
	 * @return The predecessor of the page provided as argument.
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {
		IWizardPage result = null;
		// Each child is asked with the element before it, null for the first. Example with
		// children A, B: A gets null, then B gets A.
		ChildElement lastElement = null;
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			result = child.getPreviousPage(page, lastElement);
			if (result != null) {
				break;
			}
			lastElement = child;
		}
		// Skipped and hidden results are passed over as in getNextPage, but backwards.
		if (result instanceof ISkipSupportPage) {
			ISkipSupportPage skipSupport = (ISkipSupportPage) result;
			if (skipSupport.isSkipPage()) {
				return result.getPreviousPage();
			}
			if (skipSupport.isHidden()) {
				return result.getPreviousPage();
			}
		}
		return result;
	}

	/**
	 * Return the exception of the uppermost wizard containing (or not
	 * containing) an exception object.
	 * 
	 * @see #getException()
	 * 
	 * @return The exception of this wizard (or of an parent wizard).
	 */
	public Exception getRootException() {
		// Climbs only through ExtendedWizard parents; a parent of any other type ends the search
		// with null.
		if (getException() != null) {
			return getException();
		} else {
			if (getParentWizard() instanceof ExtendedWizard) {
				return ((ExtendedWizard) getParentWizard()).getRootException();
			} else {
				return null;
			}
		}
	}

	/**
	 * Return the uppermost wizard containing this wizard.
	 * 
	 * @return The root wizard (parentwizard == null)
	 */
	public IWizard getRootWizard() {
		// Climbs through IEmbeddableWizard parents. The first parent of another type is treated as
		// the root.
		if (getParentWizard() == null) {
			return this;
		} else if (getParentWizard() instanceof IEmbeddableWizard) {
			return ((IEmbeddableWizard) getParentWizard()).getRootWizard();
		} else {
			return getParentWizard();
		}
	}

	/**
	 * The calling sequence is defined by the {@link IWizard} instances. All
	 * children have the chance to provide a starting page as started from the
	 * first child.
	 * 
	 * <p>
	 * The starting page is the first page that is not an instance of
	 * {@link ISkipPage}.
	 * 
	 * <p>
	 * {@link IWizardPage}'s are only allowed starting pages if they are no
	 * {@link ISkipSupportPage}.
	 * 
	 * @see IWizard#getStartingPage()
	 * @see ISkipPage
	 * @see ISkipSupportPage
	 * 
	 * @return The initial {@link IWizardPage} that should be shown to the user.
	 */
	public IWizardPage getStartingPage() {
		IWizardPage result = null;
		// The first child that yields a first page wins. The result is null when no child has one,
		// which ExtendedWizardDialog.open treats as finishing at once.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			result = child.getFirstPage();
			if (result != null) {
				break;
			}
		}
		// A skipped or hidden first page is replaced by its successor via getNextPage, which
		// passes over further such pages.
		if (result instanceof ISkipSupportPage) {
			ISkipSupportPage skipSupport = (ISkipSupportPage) result;
			if (skipSupport.isSkipPage()) {
				return getNextPage(result);
			}
			if (skipSupport.isHidden()) {
				return getNextPage(result);
			}
		}
		return result;
	}

	public RGB getTitleBarColor() {
		return titleBarColor;
	}

	/**
	 * Return the warnings array
	 * 
	 * @return The warnings array
	 */
	protected List<String> getWarnings() {
		return warnings;
	}

	public String getWindowTitle() {
		return windowTitle;
	}

	/**
	 * Return <code>true</code> if the set of {@link ExtendedWizard} children
	 * contains a {@link ExtendedWizard} that contains {@link ISkipPage} pages,
	 * {@link ISkipSupportPage} pages or children {@link IWizard} that have the
	 * same property.
	 * 
	 * @return <code>true</code> if skipped pages exist.
	 */
	public boolean hasSkippedPages() {
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			if (child.hasSkippedPages()) {
				return true;
			}
		}
		return false;
	}

	public boolean isHelpAvailable() {
		return isHelpAvailable;
	}

	/**
	 * Return a boolean value indicating if this {@link #performFinish()}
	 * implementation can handle an exception to be raised.
	 * <p>
	 * The {@link ExtendedWizard} behaves as if {@link #performFinish()} has
	 * been sanitized (no exceptions). For this purpose we need mechanisms to
	 * recognize if this point of reference should be used as root of recovery
	 * from such an unexpected exception.
	 * 
	 * @return <code>true</code> if this implementation should consume all
	 *         Exceptions that will be raised.
	 */
	protected boolean isPerformFinishFailed() {
		// Only the root wizard absorbs a finish failure. Embedded wizards rethrow so the exception
		// reaches the root.
		if (getParentWizard() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return <code>true</code> if skipped pages be shown. All derived
	 * {@link ExtendedWizard}'s must use the flag set for the the top level
	 * wizard.
	 * 
	 * @return If <code>true</code>, show all pages, even the skipped ones.
	 * 
	 * @see ISkipSupportWizard
	 */
	public boolean isShowSkippedPages() {
		// An embedded wizard always uses its parent's flag. Its own field is read only when the
		// parent is not an ISkipSupportWizard, as at the root.
		if (getParentWizard() instanceof ISkipSupportWizard) {
			return ((ISkipSupportWizard) getParentWizard())
					.isShowSkippedPages();
		}
		return showSkippedPages;
	}

	/**
	 * Subclasses decide which pages are skipped. Here no page ever is, and setSkipPage stores
	 * nothing.
	 */
	public boolean isSkipPage(ISkipSupportPage extendedWizardPage) {
		return false;
	}

	public boolean needsPreviousAndNextButtons() {
		// Buttons appear when forced or when more than one page exists across all children.
		if (forcePreviousAndNextButtons || getPageCount() > 1) {
			return true;
		}
		return false;
	}

	public boolean needsProgressMonitor() {
		return needsProgressMonitor;
	}

	/**
	 * {@link #performCancel()} iterates over all children (and there child
	 * {@link ISubWizard} and ask them if they want to cancel.
	 * 
	 * @see IWizard#performCancel()
	 * @see ExtendedWizard#performCancel()
	 * 
	 * @return The result of all children <code>performCancel()</code> provided
	 *         they are {@link ISubWizard}'s.
	 */
	public boolean performCancel() {
		// Stops at the first child that refuses; later children are not asked.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			boolean ok = child.performCancel();
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/**
	 * {@link #performFinish()} iterates over all children (and there child
	 * {@link ISubWizard} and ask them if they want to finish.
	 * <p>
	 * A {@link RuntimeException} raised while finishing is handled by
	 * {@link #performFinishFailed(RuntimeException)}.
	 * 
	 * @see #getException()
	 * 
	 * @see IWizard#performFinish()
	 * 
	 * @return The result of all children <code>performFinish()</code> provided
	 *         they are {@link ISubWizard}'s.
	 */
	public boolean performFinish() {
		// Cleared first so that getException reports only a failure of this finish run.
		setException(null);
		try {
			for (Iterator it = children.iterator(); it.hasNext();) {
				ChildElement child = (ChildElement) it.next();
				// A refusing child ends finishing before performFinishLocal runs. Children that
				// already finished are not undone.
				boolean ok = child.performFinish();
				if (!ok) {
					return false;
				}
			}
			return performFinishLocal();
		} catch (RuntimeException e) {
			return performFinishFailed(e);
		}

	}

	/**
	 * This is the failed part of {@link #performFinish()}. It may be
	 * overridden by sub classes.
	 * <p>
	 * They can use {@link #isPerformFinishFailed()} to test if the processing
	 * should return a default value or if we are running inside a
	 * {@link IEmbeddableWizard} implementation and should pass the exception
	 * along.
	 * 
	 * @param e
	 *            The exception raised while finishing.
	 * @return The result of {@link #basicPerformFinishFailed(Exception)}
	 * @see #isPerformFinishFailed()
	 * 
	 * @throws RuntimeException
	 *             The given exception, if it is not handled by this wizard.
	 */
	protected boolean performFinishFailed(RuntimeException e) {
		Exception ex = null;
		// A wrapped Exception cause is stored instead of the wrapper. Example: a RuntimeException
		// wrapping an IOException stores the IOException, while the original wrapper is what gets
		// rethrown.
		if (e.getCause() instanceof Exception) {
			ex = (Exception) e.getCause();
		} else {
			ex = e;
		}
		// Stored before deciding, so each embedded wizard on the way up also keeps the failure as
		// the exception propagates.
		setException(ex);
		if (isPerformFinishFailed()) {
			return basicPerformFinishFailed(ex);
		} else {
			// not for us, pass along
			throw e;
		}
	}

	/**
	 * The lowlevel finish handling. Default implementation returns a
	 * <code>true</code> value.
	 * 
	 * @return Default implementation returns true
	 */
	protected boolean performFinishLocal() {
		return true;
	}

	/**
	 * Remove all {@link IWizardPage} that match the given page.
	 * 
	 * @param page
	 *            The page to be removed.
	 */
	public void removePage(IWizardPage page) {
		// Every matching element is removed, and the page is detached and disposed inside the
		// loop. it.remove keeps the iteration valid.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			if (child.isPage(page)) {
				page.setWizard(null);
				page.dispose();
				it.remove();
			}
		}
	}

	/**
	 * Remove all {@link IWizard} that match the given wizard.
	 * 
	 * @param wizard
	 *            The wizard to be removed.
	 */
	public void removeWizard(IWizard wizard) {
		// Detached from its parent and container before dispose, the reverse of addWizard.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			if (child.isWizard(wizard)) {
				if (wizard instanceof IEmbeddableWizard) {
					((IEmbeddableWizard) wizard).setParentWizard(null);
				}
				wizard.setContainer(null);
				wizard.dispose();
				it.remove();
			}
		}
	}

	public void setContainer(IWizardContainer wizardContainer) {
		container = wizardContainer;
		// Passed on to all children so nested wizards share the dialog container.
		for (Iterator it = children.iterator(); it.hasNext();) {
			ChildElement child = (ChildElement) it.next();
			child.setContainer(wizardContainer);
		}
	}

	/**
	 * Takes effect only before getDefaultPageImage first creates the image.
	 */
	public void setDefaultImageDescriptor(ImageDescriptor defaultImageDescriptor) {
		this.defaultImageDescriptor = defaultImageDescriptor;
	}

	/**
	 * Sets the dialog settings.
	 * 
	 * @param dialogSettings
	 *            The dialogSettings to set
	 */
	public void setDialogSettings(IDialogSettings dialogSettings) {
		this.dialogSettings = dialogSettings;
	}

	/**
	 * Store the raised {@link Exception} in the {@link ExtendedWizard}.
	 * 
	 * @param exception
	 *            The exception to be stored.
	 * 
	 * @see #getException()
	 * @see #getRootException()
	 */
	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * Set the pageNavButton flag. This flag can override the page number
	 * wizards and {@link ExtendedWizard} need.
	 * 
	 * @param forcePreviousAndNextButtons
	 *            If <code>true</code>, the wizard needs navigation buttons.
	 */
	public void setForcePreviousAndNextButtons(
			boolean forcePreviousAndNextButtons) {
		this.forcePreviousAndNextButtons = forcePreviousAndNextButtons;
	}

	public void setHelpAvailable(boolean isHelpAvailable) {
		this.isHelpAvailable = isHelpAvailable;
	}

	public void setNeedsProgressMonitor(boolean needsProgressMonitor) {
		this.needsProgressMonitor = needsProgressMonitor;
	}

	public void setParentWizard(IWizard parentWizard) {
		this.parentWizard = parentWizard;
	}

	@Override
	public void setShowSkippedPages(boolean show) {
		this.showSkippedPages = show;
	}

	public void setSkipPage(ISkipSupportPage extendedWizardPage, boolean skip) {
		;
	}

	public void setTitleBarColor(RGB titleBarColor) {
		this.titleBarColor = titleBarColor;
	}

	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}

}
