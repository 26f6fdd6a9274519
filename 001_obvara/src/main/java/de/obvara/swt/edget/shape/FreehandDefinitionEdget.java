/*
 * Lets the user draw a freehand path. Mouse down starts a gesture and a new GeneralPath at the
 * constrained point. Each drag adds a line segment and repaints only that segment's area, and
 * mouse up ends the gesture with ok().
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

import org.eclipse.swt.SWT;

/**
 * An edget supporting the definition of a freehand path within an
 * {@link EdgetCanvas}.
 * 
 */
public class FreehandDefinitionEdget extends ShapeDefinitionEdget {

	private GeneralPath path;

	public FreehandDefinitionEdget(EdgetCanvas editor, int style) {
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
		startGesture();
		path = new GeneralPath();
		path.moveTo(event.x, event.y);
	}

	@Override
	protected void onMouseMove(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		super.onMouseMove(event);
	}

	@Override
	protected void onMouseMoveDown(EdgetEvent event) {
		if (!isGestureActive())
			return;
		path.lineTo(event.x, event.y);
		// Only the box from the previous point to the current point is redrawn; its width and
		// height can be negative here.
		redrawModel(prevX, prevY, event.x - prevX, event.y - prevY);
	}

	@Override
	protected void onMouseUp(EdgetEvent event) {
		event.consume();
		if (!isGestureActive())
			return;
		super.onMouseUp(event);
		ok();
	}

	@Override
	protected void onPaintAlways(EdgetEvent event) {
		if (path == null)
			return;
		event.gc.setAntialias(SWT.OFF);
		event.gc.setForeground(getLineColor());
		event.gc.setLineWidth(getLineWidth());
		// A clone of the path is handed to drawPath, not the live object.
		drawPath(event.gc, (Shape) path.clone());
	}

	@Override
	protected void clearShape() {
		path = null;
	}

}
