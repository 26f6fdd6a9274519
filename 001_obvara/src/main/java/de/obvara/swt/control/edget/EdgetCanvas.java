package de.obvara.swt.control.edget;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A canvas holding edgets. Mouse and key events go to the newest edget first, until one consumes
 * them; every paint draws the always part of all edgets, then their transient part.
 */
public class EdgetCanvas extends Canvas {

	private final List<CommonEdget> edgets = new ArrayList<CommonEdget>();

	/** model to device */
	private final AffineTransform transform = new AffineTransform();

	public EdgetCanvas(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp, SWT.MouseMove, SWT.KeyDown, SWT.KeyUp }) {
			addListener(type, this::dispatch);
		}
		addListener(SWT.Paint, this::paint);
		// during a gesture ESC and Return go to the edgets
		addListener(SWT.Traverse, event -> {
			if ((event.detail == SWT.TRAVERSE_ESCAPE || event.detail == SWT.TRAVERSE_RETURN) && isGestureActive()) {
				event.doit = false;
			}
		});
	}

	void add(CommonEdget edget) {
		edgets.add(edget);
	}

	void remove(CommonEdget edget) {
		edgets.remove(edget);
	}

	public AffineTransform getTransform() {
		return transform;
	}

	private boolean isGestureActive() {
		for (CommonEdget edget : edgets) {
			if (edget.isGestureActive()) {
				return true;
			}
		}
		return false;
	}

	private void dispatch(Event event) {
		if (event.type == SWT.MouseDown) {
			setFocus();
		}
		EdgetEvent edgetEvent = new EdgetEvent(event);
		Point2D point = new Point2D.Float(event.x, event.y);
		try {
			transform.inverseTransform(point, point);
		} catch (NoninvertibleTransformException e) {
			// device coordinates stay
		}
		edgetEvent.x = (float) point.getX();
		edgetEvent.y = (float) point.getY();
		// a copy: edgets added meanwhile get only the later events
		List<CommonEdget> current = new ArrayList<CommonEdget>(edgets);
		for (int i = current.size() - 1; i >= 0 && !edgetEvent.isConsumed(); i--) {
			if (edgets.contains(current.get(i))) {
				current.get(i).handleEvent(edgetEvent);
			}
		}
	}

	private void paint(Event event) {
		double[] m = new double[6];
		transform.getMatrix(m);
		Transform gcTransform = new Transform(getDisplay(), (float) m[0], (float) m[1], (float) m[2], (float) m[3],
				(float) m[4], (float) m[5]);
		event.gc.setTransform(gcTransform);
		EdgetEvent edgetEvent = new EdgetEvent(event);
		List<CommonEdget> current = new ArrayList<CommonEdget>(edgets);
		for (CommonEdget edget : current) {
			edget.onPaintAlways(edgetEvent);
		}
		for (CommonEdget edget : current) {
			edget.onPaintTransient(edgetEvent);
		}
		event.gc.setTransform(null);
		gcTransform.dispose();
	}
}
