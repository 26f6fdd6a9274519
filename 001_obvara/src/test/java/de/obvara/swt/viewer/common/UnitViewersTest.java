/*
 * Checks viewers that pair numbers with units. A measure viewer keeps decimals and combines the
 * typed number with the unit picked in its combo. A point viewer offers a unit combo and keeps
 * typed coordinates. A rectangle viewer built without a unit writes its four fields straight into
 * the rectangle.
 */
package de.obvara.swt.viewer.common;

import static de.obvara.swt.SWTTestSupport.find;
import static de.obvara.swt.SWTTestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.enumeration.common.EnumDistanceUnit;
import de.obvara.tools.enumeration.common.EnumUnit;
import de.obvara.tools.measure.Measure;
import de.obvara.tools.measure.Unit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UnitViewersTest {

	private final Shell shell = SWTTestSupport.newShell();

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	@Test
	void measureViewerKeepsDecimalsAndPairsTheNumberWithTheChosenUnit() {
		MeasureViewer viewer = new MeasureViewer(shell, SWT.NONE);
		// The combo's entries come from EnumUnit.META, so a unit's combo index is its index in
		// META's items.
		viewer.setEnumMeta(EnumUnit.META);
		viewer.setMeasure(Measure.valueOf(2.5, Unit.MILLIMETRE));
		Text number = find(viewer.getControl(), Text.class).get(0);
		assertEquals("2.5", number.getText());
		assertEquals(Measure.valueOf(2.5, Unit.MILLIMETRE), viewer.getMeasure());

		List<Object> seen = new ArrayList<Object>();
		viewer.addValueChangedListener(e -> seen.add(e.getNewValue()));
		number.setText("7.25");
		select(find(viewer.getControl(), Combo.class).get(0), EnumUnit.META.getItems().indexOf(EnumUnit.INCH));
		assertEquals(Measure.valueOf(7.25, Unit.INCH), viewer.getMeasure());
		// Two events: one for the typed number and one for the unit change.
		assertEquals(2, seen.size());

		viewer.setMeasure(Measure.valueOf(1.75, Unit.CENTIMETRE));
		// The combo shows the unit's label, "cm" for centimetre.
		assertEquals("cm", find(viewer.getControl(), Combo.class).get(0).getText());
		assertEquals(Measure.valueOf(1.75, Unit.CENTIMETRE), viewer.getMeasure());
	}

	@Test
	void pointViewerShowsItsUnitByDefaultAndKeepsTypedCoordinates() {
		PointViewer viewer = new PointViewer(shell, SWT.NONE) {
		};
		viewer.setValue(new Point(3, 4));
		find(viewer.getControl(), Text.class).get(0).setText("10");
		// Choosing combo index 1 sets millimetres and leaves the typed x of 10 in place.
		select(find(viewer.getControl(), Combo.class).get(0), 1);
		assertEquals(EnumDistanceUnit.MM, viewer.getDistanceUnit());
		assertEquals(new Point(10, 4), viewer.getValue());
	}

	@Test
	void rectangleViewerWithoutUnitWritesTheFieldsIntoTheRectangle() {
		RectangleViewer viewer = new RectangleViewer(shell, SWT.NONE, false);
		// Built with false, the viewer has no unit combo.
		assertTrue(find(viewer.getControl(), Combo.class).isEmpty());
		viewer.setValue(new Rectangle(1, 2, 30, 40));
		List<Text> fields = find(viewer.getControl(), Text.class);
		// Fields run x, y, width, height, so index 2 is the width and index 3 the height.
		assertEquals("30", fields.get(2).getText());
		fields.get(3).setText("55");
		assertEquals(new Rectangle(1, 2, 30, 55), viewer.getValue());
	}

}
