/*
 * Lets the user draw a straight line by dragging. Mouse down puts both ends at the pressed point,
 * each drag moves the far end, and mouse up ends the gesture with ok(). The line is painted only
 * in the transient phase.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.Line2D;

import org.eclipse.swt.SWT;

/**
 * An edget supporting the definition of a line within an
 * {@link EdgetCanvas}.
 * 
 */
public class LineDefinitionEdget extends ShapeDefinitionEdget {

	private Line2D line;

	public LineDefinitionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	@Override
	public Shape getShape() {
		return line;
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		super.onMouseDown(event);
		startGesture();
		line = new Line2D.Double(event.x, event.y, event.x, event.y);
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
		line.setLine(downX, downY, event.x, event.y);
		// The area of the old line is redrawn first to erase it, then the area of the new one. For
		// example, with the press at (10, 10), the previous point at (30, 20) and the pointer at
		// (50, 40), the first box is (10, 10, 20, 10) and the second is (10, 10, 40, 30).
		redrawModel(downX, downY, prevX - downX, prevY - downY);
		redrawModel(downX, downY, event.x - downX, event.y - downY);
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
	protected void onPaintTransient(EdgetEvent event) {
		if (line == null)
			return;
		event.gc.setAntialias(SWT.OFF);
		event.gc.setForeground(getLineColor());
		event.gc.setLineWidth(getLineWidth());
		drawPath(event.gc, line);
	}

	protected void setLine(Line2D line) {
		this.line = line;
	}

	@Override
	protected void clearShape() {
		line = null;
	}

}
