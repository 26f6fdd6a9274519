/*
 * Shows the exception stored on the owning wizard as wrapping text on a wizard page: createControl
 * builds the label once, and pageVisible refreshes its text each time the page is shown.
 */
package de.obvara.tools.jface;

import de.obvara.tools.swt.SWTTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ErrorPage extends ExtendedWizardPage {
	private Label error;

	public ErrorPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		SWTTools.configureLayout(layout, false);
		composite.setLayout(layout);
		setControl(composite);
		// SWT.WRAP together with the horizontal FILL data below makes long messages wrap within
		// the page width instead of widening it.
		error = new Label(composite, SWT.WRAP);
		error.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
	}

	@Override
	protected void pageVisible() {
		super.pageVisible();
		// With no stored exception the label keeps its earlier text.
		if (getExtendedWizard().getException() != null) {
			String message = getExtendedWizard().getException()
					.getLocalizedMessage();
			// exceptions without a message must not break the label
			error.setText(message == null ? "" : message);
		}
	}

}
