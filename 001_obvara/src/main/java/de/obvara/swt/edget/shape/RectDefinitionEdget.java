package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.geom.Rectangle2D;

/**
 * An edget supporting the definition of a rectangle within an
 * {@link EdgetCanvas}.
 * 
 */
public class RectDefinitionEdget extends RectangularDefinitionEdget {

	public RectDefinitionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		super.onMouseDown(event);
		// The superclass runs first. rect is then replaced by a zero-size rectangle at the press
		// point.
		rect = new Rectangle2D.Float();
		rect.setFrame(event.x, event.y, 0, 0);
	}

}
