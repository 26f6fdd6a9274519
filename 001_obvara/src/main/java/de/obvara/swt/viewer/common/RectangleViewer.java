/*
 * Edits a Rectangle through four integer fields for x, y, width and height, plus a distance-unit
 * combo when the first constructor parameter is true or absent. The fields sit in a four-column
 * grid of label and field pairs, with empty labels filling the cells that hold the combo when it
 * is shown. basicUpdateView copies the rectangle's members into the fields, basicUpdateModel
 * copies them back into the same Rectangle, and getValue runs the model update first. The chosen
 * unit is kept in distanceUnit and pushed to the combo on each view update.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.enumeration.common.EnumDistanceUnit;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class RectangleViewer extends Viewer<Rectangle> {

	private EnumDistanceUnit distanceUnit;

	private boolean showUnit;

	private IntegerViewer height;

	private IntegerViewer width;

	private IntegerViewer x;

	private IntegerViewer y;

	/**
	 * Exists only when showUnit is true and is null otherwise, hence the null checks wherever it
	 * is used.
	 */
	private EnumViewer<EnumDistanceUnit> unitViewer;

	private static final MessageBundle Msg = PACKAGE.Messages;

	/**
	 * @param parent
	 * @param style
	 * @param showUnit
	 */
	public RectangleViewer(Composite parent, int style, boolean showUnit) {
		super(parent, style, showUnit);
	}

	/**
	 * @param parent
	 * @param style
	 * @param parameter
	 */
	protected RectangleViewer(Composite parent, int style, Object... parameter) {
		super(parent, style, parameter);
	}

	@Override
	protected void basicUpdateModel() {
		super.basicUpdateModel();
		// The rectangle returned by basicGetValue is changed member by member rather than
		// replaced, so holders of that instance see the new numbers.
		basicGetValue().x = x.intValue();
		basicGetValue().y = y.intValue();
		basicGetValue().width = width.intValue();
		basicGetValue().height = height.intValue();
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		x.setValue(basicGetValue().x);
		y.setValue(basicGetValue().y);
		width.setValue(basicGetValue().width);
		height.setValue(basicGetValue().height);
		// The combo is updated only when it exists and a unit is set.
		if (unitViewer != null & getDistanceUnit() != null) {
			unitViewer.setEnumItem(getDistanceUnit());
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		Composite panel = new Composite(parent, SWT.NONE);
		// Four cells per row: label, field, label, field. Row one holds x and the unit; the other
		// rows put empty filler labels in columns three and four.
		GridLayout layout = new GridLayout(4, false);
		SWTTools.configureLayout(layout, false);

		panel.setLayout(layout);

		Label label = new Label(panel, SWT.NONE);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText(Msg.getString("RectangleViewer.x.label")); //$NON-NLS-1$

		x = new IntegerViewer(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		x.getControl().setLayoutData(gd);

		if (showUnit) {
			label = new Label(panel, SWT.NONE);
			gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			label.setLayoutData(gd);
			label.setText(Msg.getString("RectangleViewer.unit.label")); //$NON-NLS-1$

			unitViewer = new EnumViewer<EnumDistanceUnit>(panel);
			gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			unitViewer.getControl().setLayoutData(gd);
			unitViewer.setEnumMeta(EnumDistanceUnit.META);
			unitViewer.addValueChangedListener(new IValueChangedListener() {
				@Override
				public void valueChanged(ValueChangedEvent event) {
					setDistanceUnit(unitViewer.getEnumItem());
				}
			});
		} else {
			// Two empty labels complete the x row's four cells so y starts on a new row.
			new Label(panel, SWT.NONE);
			new Label(panel, SWT.NONE);
		}

		label = new Label(panel, SWT.NONE);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText(Msg.getString("RectangleViewer.y.label")); //$NON-NLS-1$

		y = new IntegerViewer(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		y.getControl().setLayoutData(gd);

		new Label(panel, SWT.NONE);
		new Label(panel, SWT.NONE);
		label = new Label(panel, SWT.NONE);

		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText(Msg.getString("RectangleViewer.width.label")); //$NON-NLS-1$

		width = new IntegerViewer(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		width.getControl().setLayoutData(gd);

		new Label(panel, SWT.NONE);
		new Label(panel, SWT.NONE);
		label = new Label(panel, SWT.NONE);

		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText(Msg.getString("RectangleViewer.height.label")); //$NON-NLS-1$

		height = new IntegerViewer(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		height.getControl().setLayoutData(gd);

		new Label(panel, SWT.NONE);
		new Label(panel, SWT.NONE);

		// Tab order runs x, y, width, height, then the unit combo, which differs from the visual
		// order where the combo sits on the x row.
		if (unitViewer != null) {
			panel.setTabList(new Control[] { x.getControl(), y.getControl(),
					width.getControl(), height.getControl(),
					unitViewer.getControl() });
		} else {
			panel.setTabList(new Control[] { x.getControl(), y.getControl(),
					width.getControl(), height.getControl() });
		}
		return panel;
	}

	@Override
	protected Rectangle defaultValue() {
		// Starting value with zero position and zero size.
		return new Rectangle(0, 0, 0, 0);
	}

	public EnumDistanceUnit getDistanceUnit() {
		return distanceUnit;
	}

	@Override
	public Rectangle getValue() {
		updateModel();
		return super.getValue();
	}

	@Override
	protected void initMemberVariables(Object... parameter) {
		super.initMemberVariables(parameter);

		// Shows the unit when no parameter is given; a non-Boolean first parameter fails the cast.
		showUnit = true;
		if (parameter.length > 0) {
			showUnit = (Boolean) parameter[0];
		}
		distanceUnit = EnumDistanceUnit.META.getDefault();
	}

	/**
	 * Saves the current field entries into the model before switching the unit, then refreshes the
	 * view so the combo and fields show the new state. Without the updateModel call first,
	 * updateView would overwrite unsaved typing with the old model values.
	 */
	public void setDistanceUnit(EnumDistanceUnit baseUnit) {
		updateModel();
		this.distanceUnit = baseUnit;
		updateView();
	}

	@Override
	protected void updateEnablement() {
		super.updateEnablement();
		x.setEnabled(isEnabled());
		y.setEnabled(isEnabled());
		width.setEnabled(isEnabled());
		height.setEnabled(isEnabled());
		if (unitViewer != null) {
			unitViewer.setEnabled(isEnabled());
		}
	}

}
