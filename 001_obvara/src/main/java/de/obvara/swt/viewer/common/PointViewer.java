/*
 * Edits an SWT Point with two IntegerViewers for x and y. When showUnit is set, it also shows an
 * EnumViewer for an EnumDistanceUnit, which is held beside the point, not inside it.
 * initMemberVariables takes the flag from the constructor args and seeds the unit with the
 * enumeration's default. basicUpdateModel copies the two integers into the held Point in place,
 * and basicUpdateView copies them back out. getValue calls updateModel first, so callers read the
 * numbers currently typed.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.enumeration.common.EnumDistanceUnit;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A viewer for accessing the "Point" model object
 * 
 */
public class PointViewer extends Viewer<Point> {

	private EnumDistanceUnit distanceUnit;

	/**
	 * createControl reads this to decide whether to build the unit label and selector; when it is
	 * false, unitViewer stays null.
	 */
	private boolean showUnit;

	private IntegerViewer x;

	private IntegerViewer y;

	private EnumViewer<EnumDistanceUnit> unitViewer;

	private static final MessageBundle Msg = PACKAGE.Messages;

	public PointViewer(Composite parent, int style, boolean showUnit) {
		super(parent, style, showUnit);
	}

	protected PointViewer(Composite parent, int style, Object... args) {
		super(parent, style, args);
	}

	@Override
	protected void basicUpdateModel() {
		super.basicUpdateModel();
		// The Point returned by basicGetValue is changed in place rather than replaced, so any
		// holder of that instance sees the new coordinates.
		basicGetValue().x = x.intValue();
		basicGetValue().y = y.intValue();
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		x.setValue(basicGetValue().x);
		y.setValue(basicGetValue().y);
		// The selector is synced only when it was built and a unit is set.
		if (unitViewer != null & getDistanceUnit() != null) {
			unitViewer.setEnumItem(getDistanceUnit());
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		GridData gd;
		Composite panel = new Composite(parent, SWT.NONE);
		// Four columns. Row one holds the x label, x field, unit label and unit selector. Row two
		// holds the y label, y field and two empty filler labels.
		GridLayout layout = new GridLayout(4, false);
		SWTTools.configureLayout(layout, false);
		panel.setLayout(layout);
		Label label = new Label(panel, SWT.NONE);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText(Msg.getString("PointViewer.x.label")); //$NON-NLS-1$
		x = new IntegerViewer(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		x.getControl().setLayoutData(gd);
		if (showUnit) {
			label = new Label(panel, SWT.NONE);
			gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			label.setLayoutData(gd);
			label.setText(Msg.getString("PointViewer.unit.label")); //$NON-NLS-1$
			unitViewer = new EnumViewer(panel);
			gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			unitViewer.getControl().setLayoutData(gd);
			unitViewer.setEnumMeta(EnumDistanceUnit.META);
			unitViewer.addValueChangedListener(new IValueChangedListener() {

				public void valueChanged(ValueChangedEvent event) {
					setDistanceUnit(unitViewer
							.getEnumItem());
				}
			});
		} else {
			// Without a unit, two empty labels take the unit's two cells, so the y label still
			// starts the second row.
			new Label(panel, SWT.NONE);
			new Label(panel, SWT.NONE);
		}
		label = new Label(panel, SWT.NONE);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText(Msg.getString("PointViewer.y.label")); //$NON-NLS-1$
		y = new IntegerViewer(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		y.getControl().setLayoutData(gd);
		new Label(panel, SWT.NONE);
		new Label(panel, SWT.NONE);
		if (unitViewer != null) {
			// Focus moves from x to y and then to the unit, even though the unit sits on the first
			// row next to x.
			panel.setTabList(new Control[] { x.getControl(), y.getControl(),
					unitViewer.getControl() });
		} else {
			panel.setTabList(new Control[] { x.getControl(), y.getControl() });
		}
		return panel;
	}

	@Override
	protected Point defaultValue() {
		return new Point(0, 0);
	}

	/**
	 * @return the unit
	 */
	public EnumDistanceUnit getDistanceUnit() {
		return distanceUnit;
	}

	@Override
	public Point getValue() {
		// Copies the typed x and y into the Point before handing it out.
		updateModel();
		return super.getValue();
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		// Without args, the unit is shown.
		showUnit = true;
		if (args.length > 0) {
			// indicate, if unit selection is enabled
			showUnit = (Boolean) args[0];
		}
		// Every instance starts with the enumeration's default unit, whether or not the selector
		// is shown.
		distanceUnit = EnumDistanceUnit.META.getDefault();
	}

	/**
	 * @param baseUnit
	 *            the unit to set
	 */
	public void setDistanceUnit(EnumDistanceUnit baseUnit) {
		// The typed coordinates are stored in the Point before the unit changes and the view is
		// refreshed.
		updateModel();
		this.distanceUnit = baseUnit;
		updateView();
	}

	@Override
	protected void updateEnablement() {
		super.updateEnablement();
		x.setEnabled(isEnabled());
		y.setEnabled(isEnabled());
		// Only unitViewer needs a null check, because it is created only when showUnit is true.
		if (unitViewer != null) {
			unitViewer.setEnabled(isEnabled());
		}
	}

}
