/*
 * Drives a mouse drag that either moves a set of rectangles or resizes the first one from an edge
 * or corner, showing a dotted preview until the gesture ends. The style bits given at construction
 * choose the mode: without SWT.RESIZE the drag moves; otherwise the LEFT/RIGHT/TOP/BOTTOM
 * combination picks the handle, and both the cursor choice and onMouseMoveDown dispatch on those
 * exact combinations. Each drag step repaints the old preview area, builds new tempRectangles from
 * the committed rectangles, and repaints again; ok() then takes the preview as the new rectangles.
 * Pressing or releasing CTRL or SHIFT mid-gesture replays the last mouse position, so the preview
 * reacts to the modifier at once. setRectangles must be called before the first drag event,
 * because the constructor leaves rectangles null and every computation reads rectangles[0].
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

/**
 * Interactive definition of a mouse dragged rubber band rectangle.
 */
public class TrackerEdget extends ShapeEditEdget {

	/**
	 * True while CTRL is held during a move; it only changes the cursor here and is exposed
	 * through isCopy().
	 */
	private boolean copy;

	/**
	 * Committed rectangles. Element 0 is the reference for all resize and move arithmetic; a move
	 * shifts every element by the same displacement.
	 */
	private Rectangle2D[] rectangles;

	/**
	 * SWT bit combination; it must match one of the tested combinations exactly, or drag events
	 * are consumed without any effect.
	 */
	private int style;

	/**
	 * Preview of the current drag step; null until the first drag event and again after ok()
	 * commits it.
	 */
	private Rectangle2D[] tempRectangles;

	public TrackerEdget(final EdgetCanvas editor, final int eventMask,
			final int pStyle) {
		super(editor, eventMask);
		rectangles = null;
		style = pStyle;
		// init() sets the cursor and starts the gesture right away, so the edget is active as soon
		// as it is constructed.
		init();
	}

	@Override
	protected String getCursorID() {
		if ((style & SWT.RESIZE) == 0) {
			if (copy)
				return "cursors/copy";
			return "cursors/move";
		}
		// The local style hides the field and drops the RESIZE bit, so only the edge bits remain
		// to compare. Diagonal handles on opposite corners share a cursor: LEFT|BOTTOM and
		// RIGHT|TOP give one cursor, LEFT|TOP and RIGHT|BOTTOM the other.
		int style = this.style & ~SWT.RESIZE;
		if (style == (SWT.LEFT | SWT.BOTTOM))
			return "cursors/sizeu";
		if (style == SWT.LEFT)
			return "cursors/sizeh";
		if (style == (SWT.LEFT | SWT.TOP))
			return "cursors/sized";
		if (style == SWT.BOTTOM)
			return "cursors/sizev";
		if (style == SWT.TOP)
			return "cursors/sizev";
		if (style == (SWT.RIGHT | SWT.BOTTOM))
			return "cursors/sized";
		if (style == SWT.RIGHT)
			return "cursors/sizeh";
		if (style == (SWT.RIGHT | SWT.TOP))
			return "cursors/sizeu";
		return getDefaultCursorID();
	}

	protected Rectangle2D getRect() {
		return rectangles[0];
	}

	public Rectangle2D[] getRectangles() {
		return rectangles;
	}

	@Override
	public Shape getShape() {
		return getRect();
	}

	private void init() {
		setCursorID(getCursorID());
		startGesture();
	}

	public boolean isCopy() {
		return copy;
	}

	protected void move(final EdgetEvent event) {
		// Repaints the area of the previous preview before it is replaced; on the first call
		// tempRectangles is null and redraw returns at once.
		redraw(tempRectangles);
		// The cursor is reset only when the copy flag actually changes, not on every move.
		if ((event.stateMask & SWT.CTRL) != 0) {
			if (!copy) {
				copy = true;
				setCursorID(getCursorID());
			}
		} else {
			if (copy) {
				copy = false;
				setCursorID(getCursorID());
			}
		}
		// downX/downY are the press position, so this is the total offset since the press, applied
		// to the committed origin rather than to the last preview.
		double x = getRect().getX() + (event.x - downX);
		double y = getRect().getY() + (event.y - downY);
		// move in one direction only
		if ((event.stateMask & SWT.SHIFT) != 0) {
			// SHIFT keeps only the larger axis: a drag of (10, 3) resets y and moves along x only.
			// On a tie, x is reset.
			double dx = Math.abs(getRect().getX() - x);
			double dy = Math.abs(getRect().getY() - y);
			if (dx > dy)
				y = getRect().getY();
			else
				x = getRect().getX();
		}
		Rectangle2D oldRect = getRect();
		Rectangle2D newRect = new Rectangle2D.Double(x, y, getRect().getWidth(),
				getRect().getHeight());
		// the displacement, independent of constraints
		double dx = newRect.getX() - oldRect.getX();
		double dy = newRect.getY() - oldRect.getY();
		// Every rectangle gets the same dx/dy and keeps its size, so the group moves rigidly with
		// element 0.
		tempRectangles = new Rectangle2D[getRectangles().length];
		for (int i = 0; i < getRectangles().length; i++) {
			Rectangle2D refRect = getRectangles()[i];
			tempRectangles[i] = new Rectangle2D.Double(refRect.getX() + dx,
					refRect.getY() + dy, refRect.getWidth(),
					refRect.getHeight());
		}
		redraw(tempRectangles);
	}

	@Override
	public void ok() {
		// If the gesture ends without any drag step, the committed rectangles stay as they were.
		if (tempRectangles != null) {
			rectangles = tempRectangles;
			tempRectangles = null;
		}
		super.ok();
	}

	@Override
	protected void onKeyDown(final EdgetEvent event) {
		if (isGestureActive()) {
			if ((event.keyCode == SWT.CTRL) || (event.keyCode == SWT.SHIFT)) {
				// The key's own modifier bit is added because the key event's stateMask does not
				// yet include the key being pressed; this works because SWT uses the same constant
				// for the CTRL and SHIFT key codes and their mask bits.
				event.stateMask += event.keyCode;
			}
			// Replays the last mouse position so the preview is recomputed with the new modifier
			// state without waiting for mouse motion.
			event.x = prevX;
			event.y = prevY;
			onMouseMoveDown(event);
		}
		super.onKeyDown(event);
	}

	@Override
	protected void onKeyUp(final EdgetEvent event) {
		if (isGestureActive()) {
			if ((event.keyCode == SWT.CTRL) || (event.keyCode == SWT.SHIFT)) {
				// On release the stateMask still contains the key, so the bit is removed before
				// the replay.
				event.stateMask -= event.keyCode;
			}
			event.x = prevX;
			event.y = prevY;
			onMouseMoveDown(event);
		}
		super.onKeyUp(event);
	}

	@Override
	protected void onMouseMoveDown(final EdgetEvent event) {
		event.consume();
		// Any style outside the tested combinations falls through all branches; the event is still
		// consumed.
		if ((style & SWT.RESIZE) == 0) {
			move(event);
		} else if (style == (SWT.LEFT | SWT.BOTTOM | SWT.RESIZE)) {
			resizeLL(event);
		} else if (style == (SWT.LEFT | SWT.RESIZE)) {
			resizeLeft(event);
		} else if (style == (SWT.LEFT | SWT.TOP | SWT.RESIZE)) {
			resizeUL(event);
		} else if (style == (SWT.BOTTOM | SWT.RESIZE)) {
			resizeBottom(event);
		} else if (style == (SWT.TOP | SWT.RESIZE)) {
			resizeTop(event);
		} else if (style == (SWT.RIGHT | SWT.BOTTOM | SWT.RESIZE)) {
			resizeLR(event);
		} else if (style == (SWT.RIGHT | SWT.RESIZE)) {
			resizeRight(event);
		} else if (style == (SWT.RIGHT | SWT.TOP | SWT.RESIZE)) {
			resizeUR(event);
		}
	}

	@Override
	protected void onMouseUp(final EdgetEvent event) {
		// The superclass runs first; the commit happens only if the gesture is still active after
		// it returns.
		super.onMouseUp(event);
		if (!isGestureActive()) {
			return;
		}
		event.consume();
		ok();
	}

	@Override
	protected void onPaintTransient(final EdgetEvent event) {
		if ((tempRectangles == null) || (tempRectangles.length == 0)) {
			return;
		}
		event.gc.setAntialias(SWT.OFF);
		GC gc = event.gc;
		int oldStyle = gc.getLineStyle();
		try {
			gc.setForeground(getColorBlack());
			// Line width 0 gives the thinnest line. Only the line style is restored in the finally
			// block.
			gc.setLineWidth(0);
			gc.setLineStyle(SWT.LINE_DOT);
			for (Rectangle2D tempRect : tempRectangles) {
				drawPath(gc, tempRect);
			}
		} finally {
			gc.setLineStyle(oldStyle);
		}
	}

	protected void redraw(final Shape[] shapes) {
		if ((shapes == null) || (shapes.length == 0)) {
			return;
		}
		Rectangle2D bounds = null;
		for (Shape shape : shapes) {
			if (bounds == null) {
				// The first bounds are cloned so that the later add() calls grow a private
				// rectangle; the result is one repaint request covering the union of all shapes.
				bounds = (Rectangle2D) shape.getBounds2D().clone();
			} else {
				bounds.add(shape.getBounds2D());
			}
		}
		redraw(bounds);
	}

	protected void resizeBottom(final EdgetEvent event) {
		redraw(tempRectangles);
		// The bottom handle moves the getY edge: with y=10, h=20, a press at 10 and a drag to 5,
		// dY=5, so y=5 and h=25. With CTRL the height grows by 2*dY (h=30), so the opposite edge
		// moves outward by the same amount.
		double dY = downY - event.y;
		double x = getRect().getX();
		double y = event.y;
		double width = getRect().getWidth();
		double height = getRect().getHeight() + dY;
		if ((event.stateMask & SWT.CTRL) != 0) {
			height += dY;
		}
		// Dragging past the opposite edge gives a negative height; the rectangle is flipped so its
		// height stays non-negative.
		if (height < 0) {
			y += height;
			height = -height;
		}
		tempRectangles = new Rectangle2D[] { checkConstraintsCut(x, y, width,
				height, (event.stateMask & SWT.CTRL) != 0) };
		redraw(tempRectangles);
	}

	protected void resizeCornerCentered(final EdgetEvent event) {
		redraw(tempRectangles);
		Rectangle2D oldRectangle = new Rectangle2D.Double(getRect().getX(),
				getRect().getY(), getRect().getWidth(), getRect().getHeight());
		final double centerX = oldRectangle.getCenterX();
		final double centerY = oldRectangle.getCenterY();
		// The center stays fixed, so the size is twice the cursor distance from the center on each
		// axis.
		double width = Math.abs(centerX - event.x) * 2.0;
		double height = Math.abs(centerY - event.y) * 2.0;
		double maxWidth = -1.0;
		double maxHeight = -1.0;
		if (getGlobalBounds() != null) {
			// Caps the size at twice the distance from the center to the nearest bound: a center
			// at 50 with bounds 0 to 80 gives maxWidth = 2*min(50, 30) = 60. A value of -1 means
			// there is no limit.
			maxWidth = 2.0 * Math.min(centerX - getGlobalBounds().getMinX(),
					getGlobalBounds().getMaxX() - centerX);
			maxHeight = 2.0 * Math.min(centerY - getGlobalBounds().getMinY(),
					getGlobalBounds().getMaxY() - centerY);
			width = Math.min(width, maxWidth);
			height = Math.min(height, maxHeight);
		}
		if ((event.stateMask & SWT.SHIFT) != 0) {
			double widthRatio = width / oldRectangle.getWidth();
			double heightRatio = height / oldRectangle.getHeight();
			// The larger ratio keeps the aspect ratio; the scale factor then shrinks both sides
			// together if either exceeds its cap.
			double ratio = Math.max(widthRatio, heightRatio);
			width = oldRectangle.getWidth() * ratio;
			height = oldRectangle.getHeight() * ratio;
			double scale = 1.0;
			if (maxWidth != -1) {
				scale = Math.min(scale, maxWidth / width);
			}
			if (maxHeight != -1) {
				scale = Math.min(scale, maxHeight / height);
			}
			width = width * scale;
			height = height * scale;
		}
		double x = centerX - (width / 2.0);
		double y = centerY - (height / 2.0);
		tempRectangles = new Rectangle2D[] { new Rectangle2D.Double(x, y,
				width, height) };
		redraw(tempRectangles);
	}

	protected void resizeLeft(final EdgetEvent event) {
		redraw(tempRectangles);
		// Mirror of resizeBottom on the x axis: the left edge follows the cursor, and CTRL doubles
		// the width change to keep the center fixed.
		double dX = downX - event.x;
		double x = event.x;
		double y = getRect().getY();
		double width = getRect().getWidth() + dX;
		double height = getRect().getHeight();
		if ((event.stateMask & SWT.CTRL) != 0) {
			width += dX;
		}
		if (width < 0) {
			x += width;
			width = -width;
		}
		tempRectangles = new Rectangle2D[] { checkConstraintsCut(x, y, width,
				height, (event.stateMask & SWT.CTRL) != 0) };
		redraw(tempRectangles);
	}

	protected void resizeLL(final EdgetEvent event) {
		if ((event.stateMask & SWT.CTRL) != 0) {
			resizeCornerCentered(event);
			return;
		}
		redraw(tempRectangles);
		boolean moveX = false;
		boolean moveY = false;
		double x = event.x;
		double y = event.y;
		// The anchor is the opposite corner (max x, max y). When the cursor crosses it on an axis,
		// the cursor is mirrored about the anchor and the moveX/moveY flags move the origin back
		// so the rectangle spans anchor to cursor. Example: rect (10,10,20,20), cursor (40,5)
		// gives x=20, width=10, then x=30, so the result is (30,5,10,25).
		double bx = getRect().getX() + getRect().getWidth();
		double by = getRect().getY() + getRect().getHeight();
		if (x > bx) {
			x = (2.0 * bx) - x;
			moveX = true;
		}
		if (y > by) {
			y = (2.0 * by) - y;
			moveY = true;
		}
		double width = bx - x;
		double height = by - y;
		if ((event.stateMask & SWT.SHIFT) != 0) {
			double widthRatio = width / getRect().getWidth();
			double heightRatio = height / getRect().getHeight();
			double ratio = Math.max(widthRatio, heightRatio);
			width = getRect().getWidth() * ratio;
			height = getRect().getHeight() * ratio;
			x = bx - width;
			y = by - height;
		}
		if (moveX)
			x += width;
		if (moveY)
			y += height;
		Rectangle2D newRect = checkConstraintsCut(x, y, width, height, false);
		if ((event.stateMask & SWT.SHIFT) != 0) {
			boolean adjustX = !moveX;
			boolean adjustY = !moveY;
			// If the constraint cut changed one side, the aspect ratio is restored; the adjust
			// flags mark the side whose origin must shift to keep the anchor edge in place.
			restoreRatio(newRect, adjustX, adjustY);
		}
		tempRectangles = new Rectangle2D[] { newRect };
		redraw(tempRectangles);
	}

	protected void resizeLR(final EdgetEvent event) {
		if ((event.stateMask & SWT.CTRL) != 0) {
			resizeCornerCentered(event);
			return;
		}
		redraw(tempRectangles);
		boolean moveX = false;
		boolean moveY = false;
		double x = event.x;
		double y = event.y;
		double ax = getRect().getX();
		double ay = getRect().getY() + getRect().getHeight();
		if (x < ax) {
			x = (2.0 * ax) - x;
			moveX = true;
		}
		if (y > ay) {
			y = (2.0 * ay) - y;
			moveY = true;
		}
		double width = x - ax;
		double height = ay - y;
		if ((event.stateMask & SWT.SHIFT) != 0) {
			double widthRatio = width / getRect().getWidth();
			double heightRatio = height / getRect().getHeight();
			double ratio = Math.max(widthRatio, heightRatio);
			width = getRect().getWidth() * ratio;
			height = getRect().getHeight() * ratio;
			x = ax + width;
			y = ay - height;
		}
		if (moveX)
			x -= width;
		if (moveY)
			y += height;
		// x still holds the right edge (ax + width), so subtracting width gives the left origin;
		// after a mirror it lands on the cursor.
		x -= width;
		Rectangle2D newRect = checkConstraintsCut(x, y, width, height, false);
		if ((event.stateMask & SWT.SHIFT) != 0) {
			boolean adjustX = moveX;
			boolean adjustY = !moveY;
			restoreRatio(newRect, adjustX, adjustY);
		}
		tempRectangles = new Rectangle2D[] { newRect };
		redraw(tempRectangles);
	}

	protected void resizeRight(final EdgetEvent event) {
		redraw(tempRectangles);
		double dX = downX - event.x;
		double x = getRect().getX();
		double y = getRect().getY();
		// The right handle moves the far edge, so a positive dX (drag left) shrinks the width.
		// CTRL moves the origin by dX and shrinks the width again to keep the center fixed.
		double width = getRect().getWidth() - dX;
		double height = getRect().getHeight();
		if ((event.stateMask & SWT.CTRL) != 0) {
			x += dX;
			width -= dX;
		}
		if (width < 0) {
			x += width;
			width = -width;
		}
		tempRectangles = new Rectangle2D[] { checkConstraintsCut(x, y, width,
				height, (event.stateMask & SWT.CTRL) != 0) };
		redraw(tempRectangles);
	}

	protected void resizeTop(final EdgetEvent event) {
		redraw(tempRectangles);
		double dY = downY - event.y;
		double x = getRect().getX();
		double y = getRect().getY();
		double width = getRect().getWidth();
		// The top handle moves the getY+height edge; CTRL also moves getY the opposite way by the
		// same amount.
		double height = getRect().getHeight() - dY;
		if ((event.stateMask & SWT.CTRL) != 0) {
			y += dY;
			height -= dY;
		}
		if (height < 0) {
			y += height;
			height = -height;
		}
		tempRectangles = new Rectangle2D[] { checkConstraintsCut(x, y, width,
				height, (event.stateMask & SWT.CTRL) != 0) };
		redraw(tempRectangles);
	}

	protected void resizeUL(final EdgetEvent event) {
		if ((event.stateMask & SWT.CTRL) != 0) {
			resizeCornerCentered(event);
			return;
		}
		redraw(tempRectangles);
		boolean moveX = false;
		boolean moveY = false;
		double x = event.x;
		double y = event.y;
		double dx = getRect().getX() + getRect().getWidth();
		double dy = getRect().getY();
		if (x > dx) {
			x = (2.0 * dx) - x;
			moveX = true;
		}
		if (y < dy) {
			y = (2.0 * dy) - y;
			moveY = true;
		}
		double width = dx - x;
		double height = y - dy;
		if ((event.stateMask & SWT.SHIFT) != 0) {
			double widthRatio = width / getRect().getWidth();
			double heightRatio = height / getRect().getHeight();
			double ratio = Math.max(widthRatio, heightRatio);
			width = getRect().getWidth() * ratio;
			height = getRect().getHeight() * ratio;
			x = dx - width;
			y = dy + height;
		}
		if (moveX)
			x += width;
		if (moveY)
			y -= height;
		y -= height;
		Rectangle2D newRect = checkConstraintsCut(x, y, width, height, false);
		if ((event.stateMask & SWT.SHIFT) != 0) {
			boolean adjustX = !moveX;
			boolean adjustY = moveY;
			restoreRatio(newRect, adjustX, adjustY);
		}
		tempRectangles = new Rectangle2D[] { newRect };
		redraw(tempRectangles);
	}

	protected void resizeUR(final EdgetEvent event) {
		if ((event.stateMask & SWT.CTRL) != 0) {
			resizeCornerCentered(event);
			return;
		}
		redraw(tempRectangles);
		boolean moveX = false;
		boolean moveY = false;
		double x = event.x;
		double y = event.y;
		// The anchor is the origin corner (min x, min y); both final subtractions turn the
		// far-corner coordinates into the new origin.
		double cx = getRect().getX();
		double cy = getRect().getY();
		if (x < cx) {
			x = (2.0 * cx) - x;
			moveX = true;
		}
		if (y < cy) {
			y = (2.0 * cy) - y;
			moveY = true;
		}
		double width = x - cx;
		double height = y - cy;
		if ((event.stateMask & SWT.SHIFT) != 0) {
			double widthRatio = width / getRect().getWidth();
			double heightRatio = height / getRect().getHeight();
			double ratio = Math.max(widthRatio, heightRatio);
			width = getRect().getWidth() * ratio;
			height = getRect().getHeight() * ratio;
			x = cx + width;
			y = cy + height;
		}
		if (moveX)
			x -= width;
		if (moveY)
			y -= height;
		x -= width;
		y -= height;
		Rectangle2D newRect = checkConstraintsCut(x, y, width, height, false);
		if ((event.stateMask & SWT.SHIFT) != 0) {
			boolean adjustX = moveX;
			boolean adjustY = moveY;
			restoreRatio(newRect, adjustX, adjustY);
		}
		tempRectangles = new Rectangle2D[] { newRect };
		redraw(tempRectangles);
	}

	protected void restoreRatio(final Rectangle2D r, final boolean adjustX,
			final boolean adjustY) {
		double widthRatio = r.getWidth() / getRect().getWidth();
		double heightRatio = r.getHeight() / getRect().getHeight();
		// Shrinks to the smaller ratio so the result fits inside r with the aspect of the
		// committed rect: a 20x10 original cut to 30x10 gives ratio 1, so 20x10, and adjustX
		// shifts x by 10 to keep the right edge. r is changed in place.
		double ratio = Math.min(widthRatio, heightRatio);
		double x = r.getX();
		double y = r.getY();
		double width = getRect().getWidth() * ratio;
		double height = getRect().getHeight() * ratio;
		if (adjustX) {
			x += r.getWidth() - width;
		}
		if (adjustY) {
			y += r.getHeight() - height;
		}
		r.setRect(x, y, width, height);
	}

	public void setRectangles(final Rectangle2D[] pRectangles) {
		// The array reference itself is stored, not a copy.
		rectangles = pRectangles;
		invalidateHotSpot();
	}

}
