/*
 * Base behaviour for pointer gestures that build a shape on the edget canvas. Presses count
 * multi-clicks, tell the optional listener of a selection, and record the press and latest pointer
 * points; Escape cancels and Enter finishes. Finishing through ok() reports the current shape only
 * when stopGesture returns true. Optional global bounds limit points and rectangles through the
 * checkConstraints helpers, and subclasses supply getShape and paint it with the path helpers.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.CommonEdget;
import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;
import de.obvara.tools.swt.SWTTools;
import de.obvara.tools.swt.ShapeStyle;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;

public abstract class ShapeEdget extends CommonEdget {
	private IShapeControlListener shapeControlListener;

	private ShapeStyle shapeStyle;

	/**
	 * Press point of the current gesture; init seeds it from the cursor before any press.
	 */
	protected float downX, downY;

	/**
	 * Latest pointer position, updated on press, move and release, so key handlers can reshape
	 * without a mouse event.
	 */
	protected float prevX, prevY;

	private long lastClickTime = 0;

	private float lastClickX = 0;

	private float lastClickY = 0;

	/**
	 * Presses in the current multi-click run; it falls back to 1 when a press comes too late or
	 * too far away.
	 */
	private int clickCount = 1;

	private Rectangle2D globalBounds;

	public ShapeEdget(EdgetCanvas editor, int style) {
		super(editor, style);
		init();
	}

	@Override
	protected void basicStartGesture() {
		if (getShapeControlListener() != null) {
			getShapeControlListener().startGesture(this);
		}
	}

	public void cancel() {
		stopGesture();
		if (shapeControlListener != null) {
			shapeControlListener.canceled(this);
		}
	}

	protected boolean checkConstraints(double x, double y) {
		if (getGlobalBounds() == null) {
			return true;
		}
		return getGlobalBounds().contains(x, y);
	}

	protected boolean checkConstraints(double x, double y, double width, double height) {
		if (getGlobalBounds() == null) {
			return true;
		}
		return getGlobalBounds().contains(x, y, width, height);
	}

	protected boolean checkConstraints(Point2D point) {
		return checkConstraints(point.getX(), point.getY());
	}

	protected boolean checkConstraints(Rectangle2D rect) {
		if (getGlobalBounds() == null) {
			return true;
		}
		return getGlobalBounds().contains(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Clips a rectangle to the global bounds one edge at a time. With keepCenter, the opposite
	 * side shrinks by the same amount, so the centre stays put. Example: bounds x 0..100 and rect
	 * x -10, w 50 give x 0, w 40, or w 30 with keepCenter.
	 */
	protected Rectangle2D checkConstraintsCut(double x, double y, double width, double height, boolean keepCenter) {
		if (getGlobalBounds() != null) {
			double val;
			val = getGlobalBounds().getMinX() - x;
			if (val > 0) {
				x += val;
				width -= val;
				if (keepCenter) {
					width -= val;
				}
			}
			val = (x + width) - getGlobalBounds().getMaxX();
			if (val > 0) {
				width -= val;
				if (keepCenter) {
					x += val;
					width -= val;
				}
			}

			val = getGlobalBounds().getMinY() - y;
			if (val > 0) {
				y += val;
				height -= val;
				if (keepCenter) {
					height -= val;
				}
			}
			val = (y + height) - getGlobalBounds().getMaxY();
			if (val > 0) {
				height -= val;
				if (keepCenter) {
					y += val;
					height -= val;
				}
			}
		}
		return new Rectangle2D.Double(x, y, width, height);
	}

	protected Rectangle2D checkConstraintsCut(Rectangle2D rect, boolean keepCenter) {
		return checkConstraintsCut(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), keepCenter);
	}

	/**
	 * Clamps a point into the global bounds, whose limits are first truncated to int; with no
	 * bounds the point comes back unchanged.
	 */
	protected Point2D checkConstraintsMove(double x, double y) {
		if (getGlobalBounds() != null) {
			x = Math.max((int) getGlobalBounds().getMinX(), Math.min((int) getGlobalBounds().getMaxX(), x));
			y = Math.max((int) getGlobalBounds().getMinY(), Math.min((int) getGlobalBounds().getMaxY(), y));
		}
		return new Point2D.Double(x, y);
	}

	/** Hook for modifying the event depending on dynamic data */
	protected void constrainEvent(EdgetEvent event) {
		// nothing;
	}

	/** determine the current click count */
	protected void determineClickCount(EdgetEvent event) {
		// current time in milliseconds, erzeugt long in Unsigned-Int Werte
		long clickTime = event.time & 0xFFFFFFFFL;
		// The event time is read as an unsigned 32-bit value and compared with the previous press;
		// the first press compares against 0.
		if ((clickTime - lastClickTime) < event.display.getDoubleClickTime()) {
			// all clicks within the platform double click threshold are in the
			// same position
			float dx = event.x - lastClickX;
			float dy = event.y - lastClickY;
			if ((dx < 3) && (dx > -3) && (dy < 3) && (dy > -3)) {
				// this is a click detected while still in the double click
				// threshold
				// we also check that all clicks are reasonable near each other
				// (3 pixels)
				clickCount++;
			} else {
				// there is a new position, this is different click
				clickCount = 1;
			}
		} else {
			// the current click comes too late to be a double click
			clickCount = 1;
		}
		// Time and position are stored on every press, so each click is compared only with the one
		// just before it.
		lastClickTime = clickTime;
		lastClickX = event.x;
		lastClickY = event.y;
	}

	protected void fillPath(GC gc, Shape shape) {
		fillPath(gc, shape, null);
	}

	/**
	 * Converts the shape, transformed when a transform is given, to an SWT path. It fills the path
	 * with the background, outlines it with the foreground and then frees the native path.
	 */
	protected void fillPath(GC gc, Shape shape, AffineTransform transform) {
		Path path = SWTTools.toPath(gc.getDevice(), shape.getPathIterator(transform));
		gc.fillPath(path);
		gc.drawPath(path);
		path.dispose();
	}

	protected void drawPath(GC gc, Shape shape) {
		drawPath(gc, shape, null);
	}

	protected void drawPath(GC gc, Shape shape, AffineTransform transform) {
		Path path = SWTTools.toPath(gc.getDevice(), shape.getPathIterator(transform));
		gc.drawPath(path);
		path.dispose();
	}

	public int getClickCount() {
		return clickCount;
	}

	protected String getCursorID() {
		return "cursors/crosshair"; //$NON-NLS-1$
	}

	public Rectangle2D getGlobalBounds() {
		// may be <code>null</code> !!
		return globalBounds;
	}

	public abstract Shape getShape();

	public IShapeControlListener getShapeControlListener() {
		return shapeControlListener;
	}

	public ShapeStyle getShapeStyle() {
		return shapeStyle;
	}

	private void init() {
		// Seeds the press point from the cursor in canvas coordinates, mapped back through the
		// inverse transform when one is set; a transform that cannot be inverted leaves the canvas
		// coordinates.
		Point pt = getEdgetCanvas().toControl(getDisplay().getCursorLocation());
		if (getTransform() == null) {
			downX = pt.x;
			downY = pt.y;
		} else {
			Point2D point = new Point2D.Float(pt.x, pt.y);
			try {
				getTransform().inverseTransform(point, point);
			} catch (NoninvertibleTransformException e) {
				e.printStackTrace();
			}
			downX = (float) point.getX();
			downY = (float) point.getY();
		}
		shapeStyle = new ShapeStyle();
		setCursorID(getCursorID());
	}

	@Override
	public void invalidateHotSpot() {
		// Repaints the area under the shape's bounds; nothing is repainted while there is no
		// shape.
		if (getShape() == null) {
			return;
		}
		Rectangle2D rect = getShape().getBounds2D();
		redrawModel(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight());
	}

	public void ok() {
		if (stopGesture()) {
			triggerChange();
		}
	}

	@Override
	protected void onKeyDown(EdgetEvent event) {
		if (event.character == SWT.ESC) {
			cancel();
			event.veto();
		}
		if (event.character == SWT.CR) {
			ok();
			event.veto();
		}
		if (event.character == SWT.LF) {
			ok();
			event.veto();
		}
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		determineClickCount(event);
		// A quick second press at the same spot reports defaultSelected instead of selected. The
		// press point is stored after the listener call, so listeners still see the previous downX
		// and downY.
		if (getClickCount() > 1) {
			if (getShapeControlListener() != null) {
				getShapeControlListener().defaultSelected(this);
			}
		} else {
			if (getShapeControlListener() != null) {
				getShapeControlListener().selected(this);
			}
		}
		downX = event.x;
		downY = event.y;
		prevX = event.x;
		prevY = event.y;
	}

	@Override
	protected void onMouseMove(EdgetEvent event) {
		super.onMouseMove(event);
		prevX = event.x;
		prevY = event.y;
	}

	@Override
	protected void onMouseUp(EdgetEvent event) {
		super.onMouseUp(event);
		prevX = event.x;
		prevY = event.y;
	};

	protected void redraw(Shape shape) {
		// Null is ignored, which covers a subclass whose shape is not yet built.
		if (shape == null) {
			return;
		}
		Rectangle2D rect = shape.getBounds2D();
		redrawModel((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight());
	}

	public void setShapeControlListener(IShapeControlListener listener) {
		this.shapeControlListener = listener;
	}

	protected void triggerChange() {
		if (getShapeControlListener() != null) {
			getShapeControlListener().shapeChanged(this, getShape());
		}
	}

}
