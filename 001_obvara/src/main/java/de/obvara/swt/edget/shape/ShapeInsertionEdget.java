/*
 * Drops a preset shape with a press and release. Its dotted outline follows the pointer, but only
 * after the pointer has moved since the shape was set.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ShapeInsertionEdget extends ShapePlacementEdget {

	private boolean visible;

	public ShapeInsertionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		super.onMouseDown(event);
		startGesture();
	};

	@Override
	protected void onMouseMove(EdgetEvent event) {
		visible = true;
		super.onMouseMove(event);
	}

	@Override
	protected void onMouseUp(EdgetEvent event) {
		event.consume();
		// A release with no started gesture is taken in and ignored.
		if (!isGestureActive()) {
			return;
		}
		super.onMouseUp(event);
		ok();
	}

	@Override
	protected void onPaintTransient(EdgetEvent event) {
		if (!visible) {
			return;
		}
		super.onPaintTransient(event);
	}

	public void setRect(Rectangle2D pRect) {
		setShape(pRect);
	}

	public void setShape(Shape pShape) {
		// Hidden until the next mouse move, so the outline is not painted at a stale position.
		visible = false;
		super.setShape(pShape);
	}
}
