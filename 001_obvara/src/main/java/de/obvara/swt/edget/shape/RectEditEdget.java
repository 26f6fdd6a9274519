/*
 * Edits a rectangle in an edget canvas. The rectangle is drawn with eight small handles on its
 * corners and edge midpoints. A press on a handle selects a resize, a press inside selects a move,
 * and dragging hands the work to a TrackerEdget. When the tracker reports a changed shape, its
 * bounds are copied into the rectangle, the handles are rebuilt and ok() ends the edit. editMode
 * holds the handle or the rectangle that was hit, compared by identity, and both the cursor and
 * the tracker flags are chosen from it.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;
import de.obvara.swt.control.edget.IEdget;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tracker;

/**
 * An edget supporting editing of a rectangle within an {@link EdgetCanvas}.
 * 
 */
public class RectEditEdget extends ShapeEditEdget {

	/**
	 * HANDLE_WIDTH is the side of each square handle, and HANDLE_CENTER is half of it, used to
	 * center a handle on its anchor point.
	 */
	protected final static int HANDLE_CENTER = 3;

	protected final static int HANDLE_WIDTH = 6;

	/**
	 * This object is not replaced after construction; setRect and the tracker callback copy values
	 * into it, which keeps the editMode == rect comparisons valid.
	 */
	private Rectangle2D rect = new Rectangle2D.Float();

	/**
	 * Handles are named by column, then row: the first digit 0, 1 or 2 stands for min x, center x
	 * or max x, and the second digit for min y, center y or max y.
	 */
	private Rectangle2D handle00Rect;

	private Rectangle2D handle10Rect;

	private Rectangle2D handle20Rect;

	private Rectangle2D handle01Rect;

	private Rectangle2D handle21Rect;

	private Rectangle2D handle02Rect;

	private Rectangle2D handle12Rect;

	private Rectangle2D handle22Rect;

	/**
	 * Null when nothing was hit; otherwise rect or one of the handle rectangles.
	 */
	private Rectangle2D editMode = null;

	private boolean copy;

	/**
	 * Set on each press and cleared once a move drag passes the 10-unit threshold.
	 */
	private boolean fixed;

	private boolean resizeable = true;

	/**
	 * Extra rectangles handed to the tracker together with the main one; may be null.
	 */
	private Rectangle2D[] coupled;

	private List<IEdget> listeners = new ArrayList<IEdget>();

	public RectEditEdget(EdgetCanvas editor, int style) {
		super(editor, style);
		init();
	}

	/**
	 * Add a listener to be notified when something happens to the receiver.
	 * 
	 * @param listener
	 *            A non null listener for state related events.
	 */
	public void addListener(IEdget listener) {
		listeners.add(listener);
	}

	/**
	 * The main rectangle always comes first, followed by the coupled ones in order; with nothing
	 * coupled the array has a single element.
	 */
	protected Rectangle2D[] getAllRectangles() {
		if (getCoupled() == null) {
			return new Rectangle2D[] { getRect() };
		}
		Rectangle2D[] rectangles = new Rectangle2D[getCoupled().length + 1];
		rectangles[0] = getRect();
		System.arraycopy(getCoupled(), 0, rectangles, 1, getCoupled().length);
		return rectangles;
	}

	/**
	 * Union of rect and every coupled rectangle, built on a clone so rect itself is not enlarged.
	 */
	protected Rectangle2D getCommonRect() {
		Rectangle2D common = (Rectangle2D) getRect().clone();
		if (coupled == null) {
			return common;
		}
		for (int i = 0; i < coupled.length; i++) {
			common.add(coupled[i]);
		}
		return common;
	}

	/**
	 * @return Returns the coupled childen to react on.
	 */
	public Rectangle2D[] getCoupled() {
		return coupled;
	}

	/**
	 * Opposite handles share a cursor: 00 and 22 use sizeu, 02 and 20 use sized, 01 and 21 use
	 * sizeh, 10 and 12 use sizev. A move shows the copy cursor when the last track was a copy.
	 */
	@Override
	protected String getCursorID() {
		if (editMode == rect) {
			if (isCopy()) {
				return "cursors/copy";
			} else {
				return "cursors/move";
			}
		}
		if (editMode == handle00Rect) {
			return "cursors/sizeu";
		}
		if (editMode == handle22Rect) { // SE is
			// the same as
			// NW
			return "cursors/sizeu";
		}
		if (editMode == handle02Rect) {
			return "cursors/sized";
		}
		if (editMode == handle20Rect) { // NE is
			// the same as
			// SW
			return "cursors/sized";
		}
		if (editMode == handle01Rect) {
			return "cursors/sizeh";
		}
		if (editMode == handle21Rect) { // E
			// is the
			// same as W
			return "cursors/sizeh";
		}
		if (editMode == handle10Rect) {
			return "cursors/sizev";
		}
		if (editMode == handle12Rect) { // S
			// is the
			// same as N
			return "cursors/sizev";
		}
		return getDefaultCursorID();
	}

	protected Rectangle2D getRect() {
		return rect;
	}

	/**
	 * Maps the tracker's device rectangles to model space with the inverse of the canvas
	 * transform, falling back to identity if it cannot be inverted. Both corners are transformed
	 * and the result is normalized, so a flipped axis still gives a positive size: y values 20 and
	 * 60 mapped to -20 and -60 give height -40, which becomes lly -60 and height 40. Values are
	 * truncated to int.
	 */
	protected Rectangle2D[] getRectangles(Tracker tracker) {
		AffineTransform tx;
		try {
			tx = getTransform().createInverse();
		} catch (NoninvertibleTransformException e) {
			tx = new AffineTransform();
		}
		Rectangle[] deviceRectangles = tracker.getRectangles();
		Rectangle2D[] rectangles = new Rectangle2D[deviceRectangles.length];
		float[] pts = new float[4];
		for (int i = 0; i < deviceRectangles.length; i++) {
			Rectangle deviceRectangle = deviceRectangles[i];
			pts[0] = deviceRectangle.x;
			pts[1] = deviceRectangle.y;
			pts[2] = deviceRectangle.width + deviceRectangle.x;
			pts[3] = deviceRectangle.height + deviceRectangle.y;
			tx.transform(pts, 0, pts, 0, 2);
			int llx = (int) pts[0];
			int lly = (int) pts[1];
			int width = (int) (pts[2] - pts[0]);
			int height = (int) (pts[3] - pts[1]);
			if (width < 0) {
				llx += width;
				width = -width;
			}
			if (height < 0) {
				lly += height;
				height = -height;
			}
			rectangles[i] = new Rectangle2D.Float(llx, lly, width, height);
		}
		return rectangles;
	}

	@Override
	public Shape getShape() {
		return rect;
	}

	/**
	 * Handles are tested before the body, so a press on a handle that overlaps the rectangle
	 * resizes rather than moves. Handles are skipped when resizing is off. editMode is set as a
	 * side effect.
	 */
	protected boolean hitCode(float x, float y) {
		if (isResizeable()) {
			if (handle00Rect.contains(x, y)) {
				editMode = handle00Rect;
				return true;
			}
			if (handle01Rect.contains(x, y)) {
				editMode = handle01Rect;
				return true;
			}
			if (handle02Rect.contains(x, y)) {
				editMode = handle02Rect;
				return true;
			}
			if (handle10Rect.contains(x, y)) {
				editMode = handle10Rect;
				return true;
			}
			if (handle12Rect.contains(x, y)) {
				editMode = handle12Rect;
				return true;
			}
			if (handle20Rect.contains(x, y)) {
				editMode = handle20Rect;
				return true;
			}
			if (handle21Rect.contains(x, y)) {
				editMode = handle21Rect;
				return true;
			}
			if (handle22Rect.contains(x, y)) {
				editMode = handle22Rect;
				return true;
			}
		}
		if (rect.contains(x, y)) {
			editMode = rect;
			return true;
		}
		editMode = null;
		return false;
	}

	/**
	 * Initializes the handles and the cursor from the current rectangle.
	 */
	private void init() {
		if (rect == null) {
			rect = new Rectangle2D.Float(downX, downY, 0, 0);
		}
		// Handles must be rebuilt before hitCode, which compares against them; the first cursor
		// then follows whatever lies under downX and downY.
		updateHandles();
		hitCode(downX, downY);
		setCursorID(getCursorID());
	}

	@Override
	public void invalidateHotSpot() {
		Rectangle2D rect = getShape().getBounds2D();
		// Grows the area by HANDLE_CENTER on the low sides and by HANDLE_WIDTH in size, so the
		// overhanging handles are repainted too: bounds (10, 10, 100, 50) give a redraw of (7, 7,
		// 106, 56).
		redrawModel(rect.getMinX() - HANDLE_CENTER, rect.getMinY()
				- HANDLE_CENTER, rect.getWidth() + HANDLE_WIDTH, rect.getHeight()
				+ HANDLE_WIDTH);
	}

	public boolean isCopy() {
		return copy;
	}

	public boolean isMove() {
		if (editMode == rect) {
			return true;
		}
		return false;
	}

	/**
	 * @return Returns the resizeable.
	 */
	public boolean isResizeable() {
		return resizeable;
	}

	public void ok() {
		super.ok();
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		fixed = true;
		super.onMouseDown(event);
		// Listeners hear only about presses that hit a handle or the rectangle, and only those
		// presses are consumed.
		if (hitCode(event.x, event.y)) {
			triggerEvent(event);
			event.consume();
		}
	}

	@Override
	protected void onMouseMoveDown(EdgetEvent event) {
		event.consume();
		// A drag that started outside every hit area is treated as a move.
		if (editMode == null) {
			editMode = rect;
		}
		if (editMode == rect) {
			if (fixed) {
				double dx = Math.abs(event.x - downX);
				double dy = Math.abs(event.y - downY);
				// A move starts only once either distance reaches 10. From a press at (100, 100),
				// a pointer at (105, 108) is ignored, while one at (112, 100) starts the move.
				// Resizes start at once.
				if (dx < 10f && dy < 10f) {
					return;
				}
				fixed = false;
			}
		}
		startGesture();
		super.onMouseMoveDown(event);
		// A move passes all four edge flags without SWT.RESIZE. Each handle adds SWT.RESIZE plus
		// the edges it drags, with the min-y edge passed as SWT.BOTTOM and the max-y edge as
		// SWT.TOP.
		int flags = SWT.RESIZE;
		if (editMode == rect) {
			flags = SWT.LEFT | SWT.TOP | SWT.BOTTOM | SWT.RIGHT;
		} else if (editMode == handle00Rect) {
			flags |= SWT.LEFT | SWT.BOTTOM;
		} else if (editMode == handle01Rect) {
			flags |= SWT.LEFT;
		} else if (editMode == handle02Rect) {
			flags |= SWT.LEFT | SWT.TOP;
		} else if (editMode == handle10Rect) {
			flags |= SWT.BOTTOM;
		} else if (editMode == handle12Rect) {
			flags |= SWT.TOP;
		} else if (editMode == handle20Rect) {
			flags |= SWT.RIGHT | SWT.BOTTOM;
		} else if (editMode == handle21Rect) {
			flags |= SWT.RIGHT;
		} else if (editMode == handle22Rect) {
			flags |= SWT.RIGHT | SWT.TOP;
		}
		track(event, flags);
	}

	@Override
	protected void onMouseMoveUp(EdgetEvent event) {
		// With no button held, the cursor follows what is under the pointer, and the event is
		// consumed only over a hit area.
		if (hitCode(event.x, event.y)) {
			setCursorID(getCursorID());
			event.consume();
		} else {
			setCursorID(getDefaultCursorID());
		}
	}

	@Override
	protected void onMouseUp(EdgetEvent event) {
		super.onMouseUp(event);
		// ok() is reached only while a gesture is active; in this class only onMouseMoveDown
		// starts one, once the move threshold is passed.
		if (!isGestureActive())
			return;
		event.consume();
		ok();
	}

	@Override
	protected void onPaintAlways(EdgetEvent event) {
		event.gc.setAntialias(SWT.OFF);
		GC gc = event.gc;
		gc.setForeground(getColorBlack());
		gc.setLineWidth(0);
		// draw the rect
		drawPath(gc, getRect());
		// Handles are drawn only when resizing is allowed, matching hitCode.
		if (isResizeable()) {
			drawPath(gc, handle00Rect);
			drawPath(gc, handle01Rect);
			drawPath(gc, handle02Rect);
			drawPath(gc, handle10Rect);
			drawPath(gc, handle12Rect);
			drawPath(gc, handle20Rect);
			drawPath(gc, handle21Rect);
			drawPath(gc, handle22Rect);
		}
	}

	/**
	 * Redraws the union of all shape bounds; a null or empty array does nothing. The first bounds
	 * are cloned so that add works on a copy.
	 */
	protected void redraw(Shape[] shapes) {
		if (shapes == null || shapes.length == 0)
			return;
		Rectangle2D bounds = null;
		for (Shape shape : shapes) {
			if (bounds == null) {
				bounds = (Rectangle2D) shape.getBounds2D().clone();
			} else {
				bounds.add(shape.getBounds2D());
			}
		}
		redraw(bounds);
	}

	/**
	 * Remove a state related listener
	 * 
	 * @param listener
	 *            A non null, registered listener to remove
	 */
	public void removeListener(IEdget listener) {
		listeners.remove(listener);
	}

	/**
	 * @param pCoupled
	 *            The coupled children to set.
	 */
	public void setCoupled(Rectangle2D[] pCoupled) {
		coupled = pCoupled;
	}

	/**
	 * Set the value of the shape area of the receiver.
	 */
	public void setRect(Rectangle2D pRect) {
		// Values are copied into the existing object, then the handles are rebuilt and the new
		// area is repainted.
		this.rect.setRect(pRect);
		updateHandles();
		invalidateHotSpot();
	}

	/**
	 * @param resizeable
	 *            The resizeable to set.
	 */
	public void setResizeable(boolean resizeable) {
		this.resizeable = resizeable;
	}

	/**
	 * The tracker starts from the press point and all rectangles; on cancel it only disposes
	 * itself and leaves rect unchanged.
	 */
	protected void track(EdgetEvent event, int flags) {
		TrackerEdget trackerEdget = new TrackerEdget(getEdgetCanvas(), 2,
				flags);
		trackerEdget.downX = downX;
		trackerEdget.downY = downY;
		trackerEdget.setRectangles(getAllRectangles());
		trackerEdget.setShapeControlListener(new ShapeControlAdapter() {
			@Override
			public void canceled(ShapeEdget control) {
				control.dispose();
			}

			@Override
			public void shapeChanged(ShapeEdget control, Shape shape) {
				// Only the bounds of the reported shape are kept; the coupled rectangles are not
				// written here.
				getRect().setRect(shape.getBounds2D());
				copy = ((TrackerEdget) control).isCopy();
				control.dispose();
				updateHandles();
				ok();
				getEdgetCanvas().redraw();
			}
		});
	}

	/**
	 * Listeners run in the order they were added, and the first one to veto stops the rest.
	 */
	protected void triggerEvent(EdgetEvent event) {
		for (IEdget listener : listeners) {
			listener.handleEvent(event);
			if (event.isVetoed()) {
				break;
			}
		}
	}

	/**
	 * Each handle is a 6 by 6 square centered on its anchor: for rect (10, 20, 100, 50), handle00
	 * is (7, 17, 6, 6) and handle21 is (107, 42, 6, 6). New objects are made on each call, so
	 * hitCode must run again before editMode can match them.
	 */
	private void updateHandles() {
		handle00Rect = new Rectangle2D.Double(getRect().getMinX()
				- HANDLE_CENTER, getRect().getMinY() - HANDLE_CENTER,
				HANDLE_WIDTH, HANDLE_WIDTH);
		handle01Rect = new Rectangle2D.Double(getRect().getMinX()
				- HANDLE_CENTER, getRect().getMinY() + getRect().getHeight() / 2
				- HANDLE_CENTER, HANDLE_WIDTH, HANDLE_WIDTH);
		handle02Rect = new Rectangle2D.Double(getRect().getMinX()
				- HANDLE_CENTER, getRect().getMaxY() - HANDLE_CENTER,
				HANDLE_WIDTH, HANDLE_WIDTH);
		handle10Rect = new Rectangle2D.Double(getRect().getMinX()
				+ getRect().getWidth() / 2 - HANDLE_CENTER, getRect().getMinY()
				- HANDLE_CENTER, HANDLE_WIDTH, HANDLE_WIDTH);
		handle12Rect = new Rectangle2D.Double(getRect().getMinX()
				+ getRect().getWidth() / 2 - HANDLE_CENTER, getRect().getMaxY()
				- HANDLE_CENTER, HANDLE_WIDTH, HANDLE_WIDTH);
		handle20Rect = new Rectangle2D.Double(getRect().getMaxX()
				- HANDLE_CENTER, getRect().getMinY() - HANDLE_CENTER,
				HANDLE_WIDTH, HANDLE_WIDTH);
		handle21Rect = new Rectangle2D.Double(getRect().getMaxX()
				- HANDLE_CENTER, getRect().getMinY() + getRect().getHeight() / 2
				- HANDLE_CENTER, HANDLE_WIDTH, HANDLE_WIDTH);
		handle22Rect = new Rectangle2D.Double(getRect().getMaxX()
				- HANDLE_CENTER, getRect().getMaxY() - HANDLE_CENTER,
				HANDLE_WIDTH, HANDLE_WIDTH);
	}

}
