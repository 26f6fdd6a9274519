/*
 * Lets the user drag out a rectangular shape. A press records the anchor and starts the gesture,
 * each drag reframes the rect from the anchor to the pointer, and the release ends it through
 * ok(). Shift and Ctrl change the frame while dragging, and pressing or releasing either key
 * reframes at once from the last pointer position. The rect field must hold a shape before a drag,
 * since adjustShape writes into it.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.RectangularShape;

import org.eclipse.swt.SWT;

public class RectangularDefinitionEdget extends ShapeDefinitionEdget {

	protected RectangularShape rect;

	public RectangularDefinitionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	protected void adjustShape(float x, float y, int stateMask) {
		if (!isGestureActive()) {
			return;
		}
		// Turns the box from anchor to pointer into one with non-negative size. Example: anchor
		// (10,10) and pointer (4,16) give x 4, y 10, w 6, h 6.
		float tx = downX;
		float ty = downY;
		float tw = x - tx;
		float th = y - ty;
		if (tw < 0) {
			tx += tw;
			tw = -tw;
		}
		if (th < 0) {
			ty += th;
			th = -th;
		}
		// shift keeps the shape square
		if ((stateMask & SWT.SHIFT) != 0) {
			// Both sides take the larger extent. A side that lies left of or above the anchor is
			// moved so the square still touches the anchor.
			float d = Math.max(Math.abs(tw), Math.abs(th));
			if (tx < downX) {
				tx = downX - d;
			}
			tw = d;
			if (ty < downY) {
				ty = downY - d;
			}
			th = d;

		}
		// ctrl grows the shape around the start point
		if ((stateMask & SWT.CTRL) != 0) {
			// A side that still starts at the anchor is pushed back by its extent, so the anchor
			// becomes the centre. Example: x 10 and w 5 become x 5 and w 10.
			if (tx == downX) {
				tx -= tw;
			}
			tw *= 2;
			if (ty == downY) {
				ty -= th;
			}
			th *= 2;
		}
		rect.setFrame(tx, ty, tw, th);
		redraw(getShape());
	}

	@Override
	public Shape getShape() {
		return rect;
	}

	@Override
	protected void onKeyDown(EdgetEvent event) {
		super.onKeyDown(event);
		redraw(getShape());
		int stateMask = event.stateMask;
		// On key down, SWT's stateMask does not yet hold the pressed modifier, so it is added to
		// reshape at once.
		if ((event.keyCode == SWT.CTRL) || (event.keyCode == SWT.SHIFT)) {
			stateMask += event.keyCode;
		}
		adjustShape(prevX, prevY, stateMask);
	}

	@Override
	protected void onKeyUp(EdgetEvent event) {
		super.onKeyUp(event);
		redraw(getShape());
		int stateMask = event.stateMask;
		if ((event.keyCode == SWT.CTRL) || (event.keyCode == SWT.SHIFT)) {
			// On key up, stateMask still holds the released modifier, so it is taken away.
			stateMask -= event.keyCode;
		}
		adjustShape(prevX, prevY, stateMask);
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		// The constraint hook may change the event before the superclass records the anchor.
		event.consume();
		constrainEvent(event);
		super.onMouseDown(event);
		startGesture();
	};

	@Override
	protected void onMouseMove(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		redraw(getShape());
		super.onMouseMove(event);
	}

	@Override
	protected void onMouseMoveDown(EdgetEvent event) {
		adjustShape(event.x, event.y, event.stateMask);
	}

	@Override
	protected void onMouseUp(EdgetEvent event) {
		event.consume();
		super.onMouseUp(event);
		if (!isGestureActive()) {
			return;
		}
		ok();
	}

	@Override
	protected void onPaintTransient(EdgetEvent event) {
		if (rect == null) {
			return;
		}
		event.gc.setAntialias(SWT.OFF);
		event.gc.setForeground(getLineColor());
		event.gc.setLineWidth(getLineWidth());
		if (getFillColor() != null) {
			event.gc.setBackground(getFillColor());
			fillPath(event.gc, rect);
		} else {
			drawPath(event.gc, rect);
		}
	}

	@Override
	protected void clearShape() {
		rect = null;
	}
}
