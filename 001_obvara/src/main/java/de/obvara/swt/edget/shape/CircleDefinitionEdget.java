package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;
import de.obvara.swt.control.edget.EdgetEvent;

import java.awt.geom.Ellipse2D;

/**
 * An edget supporting the definition of a circle within an
 * {@link EdgetCanvas}.
 * 
 */
public class CircleDefinitionEdget extends RectangularDefinitionEdget {

	public CircleDefinitionEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}

	@Override
	protected void onMouseDown(EdgetEvent event) {
		// The superclass runs first. rect is then replaced by a zero-size ellipse anchored at the
		// press point.
		super.onMouseDown(event);
		rect = new Ellipse2D.Float();
		rect.setFrame(event.x, event.y, 0, 0);
	}

}
