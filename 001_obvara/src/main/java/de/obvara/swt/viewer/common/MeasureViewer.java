/*
 * Combines a NumberViewer for the scalar amount and an EnumViewer for the unit in a two-column
 * panel, and holds a Measure as its value. createControl builds both child viewers and registers
 * one shared listener on them, so a change in either rebuilds a Measure from the typed number and
 * the selected unit and stores it through basicSetValue. basicUpdateView works the other way: it
 * splits the current Measure into value and unit and pushes each into its child viewer. The scalar
 * and unit setters each build a new Measure that keeps the other part.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.enumeration.EnumMeta;
import de.obvara.tools.enumeration.common.EnumUnit;
import de.obvara.tools.measure.Measure;
import de.obvara.tools.measure.Unit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A basic widget that enables the configuration/presentation of a physical size
 * value.
 * 
 * The widget consists of a text entry field and a unit enumeration selector.
 */
public class MeasureViewer extends Viewer {

	private NumberViewer numberViewer;

	private EnumViewer enumViewer;

	/**
	 * One listener instance is registered on both child viewers, so editing the number or picking
	 * a unit leads to the same onValueChanged recomputation.
	 */
	private IValueChangedListener listenValueChange;

	/**
	 * Create a new instance for the given Composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public MeasureViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		Unit unit = getMeasure().getUnit();
		numberViewer.setValue(getMeasure().getValue());
		// EnumUnit.get maps the Measure's Unit to the enumeration item that the selector displays.
		enumViewer.setValue(EnumUnit.get(unit));
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		Composite panel = new Composite(parent, style);
		GridLayout layout = new GridLayout(2, false);
		panel.setLayout(layout);

		listenValueChange = new IValueChangedListener() {
			public void valueChanged(ValueChangedEvent event) {
				onValueChanged();
			}

		};

		numberViewer = new NumberViewer(panel, SWT.BORDER);
		numberViewer.getControl().setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false));
		numberViewer.addValueChangedListener(listenValueChange);

		enumViewer = new EnumViewer(panel);
		enumViewer.getControl().setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, false, false));
		enumViewer.addValueChangedListener(listenValueChange);

		return panel;
	}

	@Override
	protected Object defaultValue() {
		// Zero with the unit ONE, so the getters have a Measure to read before any value is set.
		return Measure.valueOf(0, Unit.ONE);
	}

	public EnumMeta getEnumMeta() {
		return enumViewer.getEnumMeta();
	}

	public EnumUnit getEnumUnit() {
		return EnumUnit.get(getMeasure().getUnit());
	}

	public Measure getMeasure() {
		return (Measure) getValue();
	}

	public double getScalarValue() {
		// The value is unboxed through a cast to Double, so a Measure holding another Number type
		// throws ClassCastException here.
		return (Double) getMeasure().getValue();
	}

	public Unit getUnit() {
		return getMeasure().getUnit();
	}

	@Override
	protected void init() {
		super.init();
	}

	protected void onValueChanged() {
		// The unit comes from the selector, not from the current Measure, so the rebuilt Measure
		// reflects what the user picked.
		EnumUnit enumUnit = (EnumUnit) enumViewer.getEnumItem();
		if (enumUnit == null) {
			// do not override the model value with null
			return;
		}
		// forward the scalar value and the selected unit to the model
		basicSetValue(Measure.valueOf(numberViewer.doubleValue(), enumUnit
				.getUnit()));
	}

	public void reject(EnumUnit item) {
		enumViewer.reject(item);
	}

	public void setEnumMeta(EnumMeta meta) {
		enumViewer.setEnumMeta(meta);
	}

	public void setEnumUnit(EnumUnit item) {
		// Only the unit is replaced and the number is passed on unchanged: a Measure of 5 in one
		// unit becomes 5 in item.getUnit(), with no conversion.
		setMeasure(Measure.valueOf(getScalarValue(), item.getUnit()));
	}

	public void setMeasure(Measure measure) {
		setValue(measure);
	}

	public void setScalarValue(double value) {
		// Keeps the current unit and swaps only the number.
		setMeasure(Measure.valueOf(value, getMeasure().getUnit()));
	}

	public void setUnit(Unit unit) {
		setMeasure(Measure.valueOf(getScalarValue(), unit));
	}

	@Override
	protected void updateEnablement() {
		super.updateEnablement();
		// The child viewers exist only after createControl has run, so each is checked for null
		// before its enablement is set.
		if (enumViewer != null) {
			enumViewer.setEnabled(isEnabled());
		}
		if (numberViewer != null) {
			numberViewer.setEnabled(isEnabled());
		}
	}

}
