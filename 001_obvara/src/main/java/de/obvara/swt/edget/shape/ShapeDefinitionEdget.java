package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public abstract class ShapeDefinitionEdget extends ShapeEdget {

	private Color lineColor;

	private Color fillColor;

	private int lineWidth = 1;

	public ShapeDefinitionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	public void clear() {
		// The old shape's area is repainted before the shape goes; the shape is cleared even on a
		// disposed canvas, where only the repaint is skipped.
		if (!getEdgetCanvas().isDisposed()) {
			invalidateHotSpot();
		}
		clearShape();
	}

	/**
	 * Clear the shape to symbolize &quot;no selection&quot;
	 */
	protected void clearShape() {
	}

	@Override
	public void dispose() {
		super.dispose();
		// Only colors created by the setters are held here; the black fallback is never stored, so
		// it is not disposed.
		if (lineColor != null) {
			lineColor.dispose();
		}
		if (fillColor != null) {
			fillColor.dispose();
		}
	}

	public Color getLineColor() {
		if (lineColor == null) {
			return getColorBlack();
		}
		return lineColor;
	}

	public int getLineWidth() {
		// A width of zero is turned into 1 when read; other values are returned unchanged.
		if (lineWidth == 0) {
			lineWidth = 1;
		}
		return lineWidth;
	}

	public void setLineColor(int[] color) {
		// The previous color is released before replacing it. A null array leaves no color set;
		// otherwise at least three components are required.
		if (lineColor != null) {
			lineColor.dispose();
			lineColor = null;
		}
		if (color != null) {
			lineColor = new Color(getDisplay(), new RGB(color[0], color[1], color[2]));
		}
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Color getFillColor() {
		// may be <code>null</code> !!
		return fillColor;
	}

	public void setFillColor(int[] color) {
		if (fillColor != null) {
			fillColor.dispose();
			fillColor = null;
		}
		if (color != null) {
			fillColor = new Color(getDisplay(), new RGB(color[0], color[1], color[2]));
		}
	}
}
