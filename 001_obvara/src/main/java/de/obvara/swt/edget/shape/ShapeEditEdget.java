/*
 * Abstract shape edget that adds nothing to the base gesture behaviour.
 */
package de.obvara.swt.edget.shape;

import de.obvara.swt.control.edget.EdgetCanvas;

public abstract class ShapeEditEdget extends ShapeEdget {

	public ShapeEditEdget(EdgetCanvas editor, int style) {
		super(editor, style);
	}
}
