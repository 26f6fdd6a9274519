/*
 * Moves a fixed shape with the pointer. getShape translates the stored shape so the top-left of
 * its bounding box sits at the last pointer position, and the transient paint draws it dotted.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.eclipse.swt.SWT;

abstract public class ShapePlacementEdget extends ShapeDefinitionEdget {

	private Shape shape;

	private float currentX, currentY;

	public ShapePlacementEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	@Override
	public Shape getShape() {
		Shape localShape = shape;
		AffineTransform affineTransform = new AffineTransform();
		Rectangle2D bounds = localShape.getBounds2D();
		// Example: shape bounds at (5,5) and pointer at (40,30) give a shift of (35,25).
		affineTransform.translate(-bounds.getX() + currentX, -bounds.getY() + currentY);
		return affineTransform.createTransformedShape(localShape);
	}

	@Override
	protected void onMouseMove(EdgetEvent event) {
		event.consume();
		constrainEvent(event);
		// The old position is repainted before the coordinates change and the new one after, so
		// the previous outline is cleared.
		redraw(getShape());
		currentX = event.x;
		currentY = event.y;
		super.onMouseMove(event);
		redraw(getShape().getBounds2D());
	}

	@Override
	protected void onPaintTransient(EdgetEvent event) {
		// The GC's line style is put back after the dotted outline is drawn.
		int oldStyle = event.gc.getLineStyle();
		event.gc.setLineStyle(SWT.LINE_DOT);
		drawPath(event.gc, getShape(), null);
		event.gc.setLineStyle(oldStyle);
	}

	public void setShape(Shape aShape) {
		this.shape = aShape;
		invalidateHotSpot();
	}
}
