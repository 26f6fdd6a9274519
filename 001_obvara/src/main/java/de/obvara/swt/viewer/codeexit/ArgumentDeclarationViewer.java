package de.obvara.swt.viewer.codeexit;

import de.obvara.swt.viewer.common.Viewer;
import de.obvara.tools.functor.ArgumentDeclaration;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A viewer for an argument declaration: its name, its type in the code exit's language and its
 * description. The edits go into the declaration it holds.
 * 
 */
public class ArgumentDeclarationViewer extends Viewer<ArgumentDeclaration> {

	private String language;

	private Label languageLabel;

	private Text nameText;

	private Text typeText;

	private Text descriptionText;

	public ArgumentDeclarationViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void basicUpdateModel() {
		super.basicUpdateModel();
		ArgumentDeclaration declaration = basicGetValue();
		if (declaration != null) {
			declaration.setName(nameText.getText().trim());
			declaration.setType(typeText.getText().trim());
			declaration.setDescription(descriptionText.getText());
		}
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// Without a declaration, the fields are empty.
		ArgumentDeclaration declaration = basicGetValue() != null ? basicGetValue()
				: new ArgumentDeclaration();
		languageLabel.setText(StringTools.safeString(language));
		nameText.setText(StringTools.safeString(declaration.getName()));
		typeText.setText(StringTools.safeString(declaration.getType()));
		descriptionText.setText(StringTools.safeString(declaration.getDescription()));
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		SWTTools.configureLayout(layout, false);
		panel.setLayout(layout);
		new Label(panel, SWT.NONE).setText("Language:"); //$NON-NLS-1$
		languageLabel = new Label(panel, SWT.NONE);
		languageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(panel, SWT.NONE).setText("Name:"); //$NON-NLS-1$
		nameText = new Text(panel, SWT.SINGLE | style);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(panel, SWT.NONE).setText("Type:"); //$NON-NLS-1$
		typeText = new Text(panel, SWT.SINGLE | style);
		typeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Label label = new Label(panel, SWT.NONE);
		label.setText("Description:"); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		descriptionText = new Text(panel, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | style);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 300;
		gd.heightHint = 60;
		descriptionText.setLayoutData(gd);
		return panel;
	}

	/**
	 * Writes the fields into the declaration held, which it returns.
	 */
	@Override
	public ArgumentDeclaration getValue() {
		updateModel();
		return super.getValue();
	}

	/**
	 * @return Whether a name is entered.
	 */
	public boolean isValid() {
		return !StringTools.isEmpty(nameText.getText());
	}

	/**
	 * Sets the language in which the type is written, and shows it.
	 */
	public void setLanguage(String language) {
		this.language = language;
		updateView();
	}
}
