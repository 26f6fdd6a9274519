/*
 * Places a shape with one click: the gesture starts at construction, and the first mouse press
 * records the position and finishes it.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

public class RectPositionEdget extends ShapePlacementEdget {

	public RectPositionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
		startGesture();
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		// The superclass records the press point before ok() ends the gesture and reports the
		// shape.
		super.onMouseDown(event);
		ok();
	}
}
