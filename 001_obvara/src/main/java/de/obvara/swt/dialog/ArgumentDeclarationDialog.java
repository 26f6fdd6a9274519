package de.obvara.swt.dialog;

import de.obvara.swt.viewer.codeexit.ArgumentDeclarationViewer;
import de.obvara.tools.functor.ArgumentDeclaration;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal dialog to edit an argument declaration.
 * 
 */
public class ArgumentDeclarationDialog extends Dialog {

	private ArgumentDeclaration argumentDeclaration;

	private ArgumentDeclarationViewer cArgumentDeclaration;

	/**
	 * Passed to the viewer in updateView. It defaults to "String", and setLanguage only has an
	 * effect if called before the dialog area is created.
	 */
	private String language;

	/**
	 * <p>
	 * An argument declaration dialog.
	 * </p>
	 * 
	 * @param parentShell
	 * @param argumentDeclaration
	 */

	public ArgumentDeclarationDialog(Shell parentShell,
			ArgumentDeclaration argumentDeclaration) {
		super(parentShell);
		this.argumentDeclaration = argumentDeclaration;
		this.language = "String"; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 * 
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The title reads the declaration's name, so the declaration given to the constructor must
		// not be null.
		shell.setText("Argument Deklaration '" + argumentDeclaration.getName()
				+ "'"); //$NON-NLS-1$
		SWTTools.configureShell(shell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite panel = new Composite(parent, SWT.NONE);

		// create layout for this composite
		GridLayout layout = new GridLayout(1, false);
		SWTTools.configureLayout(layout, true);
		panel.setLayout(layout);

		// create the data layout for the panel
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		panel.setLayoutData(gd);

		// create and setup the viewer
		applyDialogFont(panel);

		cArgumentDeclaration = new ArgumentDeclarationViewer(panel,
				SWT.BORDER);

		// create the data layout for the viewer
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		cArgumentDeclaration.getControl().setLayoutData(gd);

		// synch the view
		updateView();
		return panel;
	}

	public ArgumentDeclaration getArgumentDeclaration() {
		return argumentDeclaration;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 * 
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 * 
	 */
	@Override
	protected void okPressed() {
		// When the viewer reports invalid input, the dialog stays open.
		if (cArgumentDeclaration != null && !cArgumentDeclaration.isValid()) {
			return;
		}
		cArgumentDeclaration.getValue();
		super.okPressed();
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * <p>
	 * Update the viewer/editor so that it reflects the argument declaration
	 * in use.
	 * </p>
	 * 
	 */
	protected void updateView() {
		cArgumentDeclaration.setValue(argumentDeclaration);
		cArgumentDeclaration.setLanguage(getLanguage());
	}
}
