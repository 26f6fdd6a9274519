/*
 * Builds a two-column shell in which each row is a label and one viewer, and gives some viewers
 * initial values. When the shell is asked to close, it prints each viewer's value to standard
 * output. It then runs the SWT event loop until the shell is disposed, and finally disposes the
 * display.
 */
package de.obvara.swt.viewer.common;

import de.obvara.swt.viewer.layout.LayoutOptionsViewer;
import de.obvara.tools.enumeration.common.EnumUnit;
import de.obvara.tools.measure.Measure;
import de.obvara.tools.measure.Unit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The library's example: a shell with a few viewers, whose values are printed when it closes.
 */
public class ViewerExample {

	/**
	 * The field is static so that add can create labels in the shell. main sets it once, before
	 * any add call.
	 */
	private static Shell shell;

	public static void main(String[] args) {
		Display display = new Display();
		shell = new Shell(display);
		shell.setText("Viewer example");
		shell.setLayout(new GridLayout(2, false));

		BooleanViewer flag = add("Flag (click to cycle):", new BooleanViewer(shell, SWT.NONE));
		flag.setNullable(true);
		IntegerViewer count = add("Count:", new IntegerViewer(shell, SWT.BORDER));
		count.setValue(3);
		MeasureViewer length = add("Length:", new MeasureViewer(shell, SWT.NONE));
		length.setEnumMeta(EnumUnit.META);
		length.setMeasure(Measure.valueOf(2.5, Unit.MILLIMETRE));
		PointViewer position = add("Position:", new PointViewer(shell, SWT.NONE, true));
		position.setValue(new Point(10, 20));
		RangeViewer pages = add("Pages:", new RangeViewer(shell, SWT.NONE, RangeViewer.SHOW_ALL
				| RangeViewer.SHOW_CURRENT | RangeViewer.SHOW_RANGE));
		LayoutOptionsViewer layout = add("Layout:", new LayoutOptionsViewer(shell, SWT.NONE));

		// SWT.Close arrives before the shell is disposed, so the viewers' controls still exist and
		// their values can be read.
		shell.addListener(SWT.Close, e -> {
			System.out.println("flag: " + flag.getValue());
			System.out.println("count: " + count.getValue());
			System.out.println("length: " + length.getMeasure());
			System.out.println("position: " + position.getValue() + " " + position.getDistanceUnit());
			System.out.println("pages: " + pages.getValue());
			System.out.println("layout: " + layout.getValue().getScaleWhen() + ", proportional "
					+ layout.getValue().isScaleProportional());
		});
		shell.pack();
		// Keeps the packed height but fixes the width at 480 pixels.
		shell.setSize(480, shell.getSize().y);
		shell.open();
		// Dispatches pending events and sleeps when none is queued. The loop ends once closing
		// disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * Each viewer has already created its control in the shell, so a label created afterwards
	 * would follow it. moveAbove puts the label just before the control, giving a label and then a
	 * field in each grid row. Returning V keeps each caller's typed access to its viewer.
	 */
	private static <V extends Viewer<?>> V add(String label, V viewer) {
		Label text = new Label(shell, SWT.NONE);
		text.setText(label);
		text.moveAbove(viewer.getControl());
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return viewer;
	}

}
