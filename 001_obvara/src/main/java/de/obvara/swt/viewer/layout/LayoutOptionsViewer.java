/*
 * Edits a LayoutOptions value through widgets stacked in one column: a read-only combo of
 * EnumScaleWhen constants without USER, an optional preserve-proportions check box, and an
 * AlignmentControl. createControl builds the widgets. basicUpdateView copies the value into them,
 * and basicUpdateModel copies them back. getValue runs updateModel first, so callers read the
 * current widget state. The check box exists only when showScaleProportional was true at the time
 * createControl ran, which is why every use of it checks for null.
 */
package de.obvara.swt.viewer.layout;

import de.obvara.swt.control.AlignmentControl;
import de.obvara.swt.viewer.common.Viewer;
import de.obvara.tools.enumeration.common.EnumScaleWhen;
import de.obvara.tools.enumeration.common.LayoutOptions;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.swt.EnumerationContentProvider;
import de.obvara.tools.swt.EnumerationLabelProvider;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LayoutOptionsViewer extends Viewer<LayoutOptions> {
	static private MessageBundle Msg = PACKAGE.Messages;

	private ComboViewer scaleWhen;
	private Button scaleProportional;
	/**
	 * Set to true in initMemberVariables, then overwritten by args[0] when an argument is present.
	 */
	private boolean showScaleProportional;
	private AlignmentControl alignment;

	public LayoutOptionsViewer(Composite parent, int style) {
		super(parent, style);
	}

	public LayoutOptionsViewer(Composite parent, int style,
			boolean showScaleProportional) {
		super(parent, style, showScaleProportional);
	}

	@Override
	protected void basicUpdateModel() {
		super.basicUpdateModel();
		IStructuredSelection selection = (IStructuredSelection) scaleWhen
				.getSelection();
		// getFirstElement returns null when no entry is selected, and that null is then stored as
		// the scale mode.
		EnumScaleWhen item = (EnumScaleWhen) selection.getFirstElement();
		basicGetValue().setScaleWhen(item);
		basicGetValue().setHorizontalAlignment(alignment.getHAlign());
		basicGetValue().setVerticalAlignment(alignment.getVAlign());
		// Without the check box, the value's proportional flag is left as it was.
		if (scaleProportional != null) {
			basicGetValue().setScaleProportional(scaleProportional.getSelection());
		}
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// With no value, the widgets keep whatever state they currently show.
		if (basicGetValue() == null) {
			return;
		}
		scaleWhen.setSelection(new StructuredSelection(basicGetValue()
				.getScaleWhen()));
		if (scaleProportional != null) {
			scaleProportional.setSelection(basicGetValue().isScaleProportional());
		}
		alignment.setAlign(basicGetValue().getHorizontalAlignment(),
				basicGetValue().getVerticalAlignment());
	}
	@Override
	protected Control createControl(Composite parent, int style) {
		Composite area = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		SWTTools.configureLayout(layout, false);
		area.setLayout(layout);
		Combo tempCombo = new Combo(area, SWT.BORDER | SWT.READ_ONLY);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		tempCombo.setLayoutData(gd);
		scaleWhen = new ComboViewer(tempCombo);
		EnumerationContentProvider provider = new EnumerationContentProvider();
		// USER is filtered out of the entries, so this combo can never produce it.
		provider.reject(EnumScaleWhen.USER);
		scaleWhen.setContentProvider(provider);
		scaleWhen.setLabelProvider(new EnumerationLabelProvider());
		scaleWhen.setInput(EnumScaleWhen.META);
		if (showScaleProportional) {
			scaleProportional = new Button(area, SWT.CHECK);
			scaleProportional.setText(Msg.getString("LayoutOptionsViewer.PreserveProportions"));
			gd = new GridData(SWT.FILL, SWT.NONE, true, false);
			gd.horizontalSpan = 1;
			scaleProportional.setLayoutData(gd);
		}
		alignment = new AlignmentControl(area, SWT.NONE);
		return area;
	}

	@Override
	protected LayoutOptions defaultValue() {
		return new LayoutOptions();
	}

	@Override
	public LayoutOptions getValue() {
		// Pulls the widget state into the value before returning it, so the result matches what is
		// on screen.
		updateModel();
		return super.getValue();
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		showScaleProportional = true;
		if (args.length > 0) {
			showScaleProportional = (Boolean) args[0];
		}
	}

	public boolean isShowScaleProportional() {
		return showScaleProportional;
	}

	@Override
	protected void updateEnablement() {
		super.updateEnablement();
		// Mirrors the viewer's enabled state onto each child widget, skipping the check box when
		// it was never created.
		alignment.setEnabled(isEnabled());
		scaleWhen.getControl().setEnabled(isEnabled());
		if (scaleProportional != null) {
			scaleProportional.setEnabled(isEnabled());
		}
	}
}
