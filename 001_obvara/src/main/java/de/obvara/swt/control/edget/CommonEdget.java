package de.obvara.swt.control.edget;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * The base of all edgets: registered with its canvas at construction, it gets the canvas's mouse
 * and key events through {@link #handleEvent(EdgetEvent)} and paints on it.
 */
public abstract class CommonEdget implements IEdget {

	private final EdgetCanvas edgetCanvas;

	private boolean gestureActive;

	/**
	 * @param style
	 *            not read by the edget framework
	 */
	public CommonEdget(EdgetCanvas edgetCanvas, int style) {
		this.edgetCanvas = edgetCanvas;
		edgetCanvas.add(this);
	}

	public EdgetCanvas getEdgetCanvas() {
		return edgetCanvas;
	}

	public Display getDisplay() {
		return edgetCanvas.getDisplay();
	}

	/** model to device */
	public AffineTransform getTransform() {
		return edgetCanvas.getTransform();
	}

	public Color getColorBlack() {
		return getDisplay().getSystemColor(SWT.COLOR_BLACK);
	}

	public String getDefaultCursorID() {
		return null;
	}

	/**
	 * Shows the cursor of the id on the canvas: cursors/{crosshair,move,copy,size[hvdu]}, else the
	 * default cursor.
	 */
	public void setCursorID(String cursorID) {
		int cursor = SWT.NONE;
		if ("cursors/crosshair".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_CROSS;
		} else if ("cursors/move".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_SIZEALL;
		} else if ("cursors/copy".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_HAND;
		} else if ("cursors/sizeh".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_SIZEWE;
		} else if ("cursors/sizev".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_SIZENS;
		} else if ("cursors/sized".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_SIZENESW;
		} else if ("cursors/sizeu".equals(cursorID)) { //$NON-NLS-1$
			cursor = SWT.CURSOR_SIZENWSE;
		}
		edgetCanvas.setCursor(cursor == SWT.NONE ? null : getDisplay().getSystemCursor(cursor));
	}

	/** Repaints the model area, which may have a negative width or height. */
	public void redrawModel(double x, double y, double width, double height) {
		Rectangle2D model = new Rectangle2D.Double(Math.min(x, x + width), Math.min(y, y + height), Math.abs(width),
				Math.abs(height));
		Rectangle device = getTransform().createTransformedShape(model).getBounds();
		edgetCanvas.redraw(device.x - 2, device.y - 2, device.width + 4, device.height + 4, false);
	}

	public void startGesture() {
		gestureActive = true;
		basicStartGesture();
	}

	/** @return true if a gesture was active */
	public boolean stopGesture() {
		boolean wasActive = gestureActive;
		gestureActive = false;
		return wasActive;
	}

	public boolean isGestureActive() {
		return gestureActive;
	}

	public abstract void invalidateHotSpot();

	public void dispose() {
		edgetCanvas.remove(this);
		if (!edgetCanvas.isDisposed()) {
			edgetCanvas.redraw();
		}
	}

	public void handleEvent(EdgetEvent event) {
		switch (event.type) {
		case SWT.MouseDown:
			onMouseDown(event);
			break;
		case SWT.MouseUp:
			onMouseUp(event);
			break;
		case SWT.MouseMove:
			onMouseMove(event);
			break;
		case SWT.KeyDown:
			onKeyDown(event);
			break;
		case SWT.KeyUp:
			onKeyUp(event);
			break;
		}
	}

	protected void basicStartGesture() {
	}

	protected void onMouseDown(EdgetEvent event) {
	}

	protected void onMouseUp(EdgetEvent event) {
	}

	protected void onMouseMove(EdgetEvent event) {
		if ((event.stateMask & SWT.BUTTON_MASK) != 0) {
			onMouseMoveDown(event);
		} else {
			onMouseMoveUp(event);
		}
	}

	protected void onMouseMoveDown(EdgetEvent event) {
	}

	protected void onMouseMoveUp(EdgetEvent event) {
	}

	protected void onKeyDown(EdgetEvent event) {
	}

	protected void onKeyUp(EdgetEvent event) {
	}

	protected void onPaintAlways(EdgetEvent event) {
	}

	protected void onPaintTransient(EdgetEvent event) {
	}
}
