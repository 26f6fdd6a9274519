package de.obvara.tools.jface;

import de.obvara.tools.swt.SWTTools;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Takes part in skip handling through ISkipSupportPage; T is the concrete wizard type returned by
 * getWizard.
 */
public abstract class ExtendedWizardPage<T extends ExtendedWizard> extends
		WizardPage implements ISkipSupportPage {
	private boolean mayBeSkipped = false;

	private boolean hidden = false;

	private boolean visited = false;

	public ExtendedWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Will be called by the wizard dialog when the back button is pressed. If
	 * this method returns <code>true</code> the back button transition will be
	 * initiated.
	 * 
	 * Differs from default wizard framework behaviour, where the data of the
	 * page is validated at the time when the focus leaves the control. This
	 * leads to the situation that the back button won't be enabled and
	 * therefore "invisible" if the focus is on a modified control and wasn't
	 * changed yet.
	 * 
	 * @return True when back is possible
	 */
	protected boolean backPressed() {
		// Commits data before going back but always allows the move, whatever pageCommit returns.
		pageCommit();
		return true;
	}

	/**
	 * Will be called by the wizard dialog when the cancel button is pressed. If
	 * this method returns <code>true</code> the cancel will be initiated.
	 *
	 * @return True when recursive cancel is possible.
	 */
	protected boolean cancelPressed() {
		return pageCancel();
	}

	/**
	 * Create a page composite with a scrolled composite layout.
	 * 
	 * @param parent The parent composite to be used.
	 * @param columns The number of colums for the grid layout of the result composite.
	 * @return The newly created composite (result of the scroll panel).
	 */
	protected Composite createControlScrolledPage(Composite parent, int columns) {
		final ScrolledComposite scroller = new ScrolledComposite(
				parent,
				SWT.V_SCROLL);
		// Content stretches to the client width. The resize listener recomputes the minimum height
		// for that width, so vertical scrolling appears only when the content is taller.
		scroller.setAlwaysShowScrollBars(false);
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		final Composite composite = new Composite(scroller, SWT.NONE);
		scroller.setContent(composite);
		scroller.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				scroller.setMinSize(composite.computeSize(scroller
						.getClientArea().width, SWT.DEFAULT));
			}
		});
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		scroller.setLayoutData(gd);
		// The scroller, not the returned composite, becomes the page control.
		setControl(scroller);
		GridLayout layout = new GridLayout(columns, false);
		SWTTools.configureLayout(layout, false);
		composite.setLayout(layout);
		return composite;
	}

	protected void createLine(Composite parent, int ncol) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.LINE_SOLID);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = ncol;
		line.setLayoutData(gridData);
	}

	protected void doNextPressed() {
		if (nextPressed()) {
			IWizardPage page = getNextPage();
			// Without a next page the wizard stays on this page.
			if (page == null) {
				return;
			}
			getContainer().showPage(page);
		}
	}

	/**
	 * The user has pressed the "finish" button in the
	 * {@link ExtendedWizardDialog}.
	 * 
	 * @return <code>true</code> if the finish process should proceed.
	 */
	protected boolean finishPressed() {
		return pageCommit();
	}

	public ExtendedWizard getExtendedWizard() {
		return getWizard();
	}

	public IWizardPage getNextPage() {
		// In an embedded wizard the successor comes from the root wizard, so navigation crosses
		// into sibling and nested wizards.
		if (getWizard() instanceof IEmbeddableWizard) {
			IWizardPage tempPage = ((IEmbeddableWizard) getWizard())
					.getRootWizard().getNextPage(this);
			return tempPage;
		}
		return super.getNextPage();
	}

	@Override
	public IWizardPage getPreviousPage() {
		// A previous page already known to the base class wins. The root wizard is asked only when
		// there is none.
		IWizardPage tempPage = super.getPreviousPage();
		if ((tempPage == null) && (getWizard() instanceof IEmbeddableWizard)) {
			tempPage = ((IEmbeddableWizard) getWizard()).getRootWizard()
					.getPreviousPage(this);
		}
		return tempPage;
	}

	/*
	 * Used to reference the wizard in field type, instead of the base type.
	 */
	public T getWizard() {
		// Unchecked cast: the page must belong to a wizard of type T, or callers fail with a
		// ClassCastException.
		return (T) super.getWizard();
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isSkipPage() {
		return getExtendedWizard().isSkipPage(this);
	}

	protected boolean isVisited() {
		return visited;
	}

	public boolean mayBeSkipped() {
		return mayBeSkipped;
	}

	/**
	 * The user has pressed the "next" button in the {@link ExtendedWizardDialog}
	 * .
	 * 
	 * @return <code>true</code> if the next process should proceed.
	 */
	protected boolean nextPressed() {
		return pageCommit();
	}

	/**
	 * Override this method if cancelling this page needs some handling.
	 * 
	 * @return true if the cancel process should proceed, false otherwise
	 */
	protected boolean pageCancel() {
		return true;
	}

	/**
	 * Override this method if you have a user data page that provides some data
	 * to be pulled into the model.
	 * 
	 * @return true if the user has provided valid data, false otherwise
	 */
	protected boolean pageCommit() {
		return true;
	}

	/**
	 * Called whenever this {@link ExtendedWizardPage} will be made invisible
	 * (switching from this page to a different one).
	 */
	protected void pageInvisible() {
		;
	}

	/**
	 * Called whenever this {@link ExtendedWizardPage} will be made visible
	 * (switching from a different page to this one).
	 */
	protected void pageVisible() {
		;
	}

	/**
	 * Called whenever this {@link ExtendedWizardPage} will be made visible
	 * (switching from a different page to this one) for the first time.
	 */
	protected void pageVisibleFirstTime() {
		;
	}

	protected boolean performCancel() {
		return true;
	}

	protected boolean performFinish() {
		return true;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setMayBeSkipped(boolean mayBeSkipped) {
		this.mayBeSkipped = mayBeSkipped;
	}

	public void setSkipPage(boolean skip) {
		getExtendedWizard().setSkipPage(this, skip);
	}

	public void setVisible(boolean visible) {
		// Hooks run after the base visibility change.
		super.setVisible(visible);
		if (visible) {
			// pageVisibleFirstTime runs once, before the first pageVisible call.
			if (!visited) {
				visited = true;
				pageVisibleFirstTime();
			}
			pageVisible();
		} else {
			pageInvisible();
		}
	}

}
