/*
 * Builds a polygon from clicks. The first press starts a gesture and a path. Each later single
 * press adds a vertex, and a press with a click count above one ends the gesture with ok().
 * Between clicks a rubber-band line runs from the last pressed point to the pointer. The path is
 * painted in every paint phase, the rubber band only in the transient one. Mouse up does nothing
 * except consume the event.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import org.eclipse.swt.SWT;

/**
 * An edget supporting the definition of a polygon within an
 * {@link EdgetCanvas}.
 * 
 */
public class PolygonDefinitionEdget extends ShapeDefinitionEdget {

	private Line2D line;

	private GeneralPath path;

	public PolygonDefinitionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	@Override
	public Shape getShape() {
		return path;
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		super.onMouseDown(event);
		if (isGestureActive()) {
			// A double click finishes the polygon without adding its second press as a vertex; the
			// first press of that double click has already added one.
			if (getClickCount() > 1) {
				ok();
			} else {
				// extend polygon (new point)
				path.lineTo(event.x, event.y);
				line.setLine(downX, downY, event.x, event.y);
			}
		} else {
			startGesture();
			path = new GeneralPath();
			path.moveTo(event.x, event.y);

			line = new Line2D.Float(downX, downY, event.x, event.y);
		}
	}

	@Override
	protected void onMouseMove(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		// Before the first press there is no path or rubber band to update.
		if (!isGestureActive())
			return;
		// cleanup
		redrawModel(downX, downY, prevX - downX, prevY - downY);
		super.onMouseMove(event);
		line.setLine(downX, downY, event.x, event.y);
		redrawModel(downX, downY, event.x - downX, event.y - downY);
	}

	@Override
	protected void onMouseUp(EdgetEvent event) {
		event.consume();
	}

	@Override
	protected void onPaintAlways(EdgetEvent event) {
		if (path == null)
			return;
		event.gc.setAntialias(SWT.OFF);
		event.gc.setForeground(getLineColor());
		event.gc.setLineWidth(getLineWidth());
		drawPath(event.gc, path);
	}

	@Override
	protected void onPaintTransient(EdgetEvent event) {
		if (line == null)
			return;
		event.gc.setAntialias(SWT.OFF);
		event.gc.setForeground(getLineColor());
		event.gc.setLineWidth(getLineWidth());
		drawPath(event.gc, line, null);
	}

	@Override
	protected void clearShape() {
		path = null;
	}

}
