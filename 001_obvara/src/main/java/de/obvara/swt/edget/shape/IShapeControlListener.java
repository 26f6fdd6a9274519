package de.obvara.swt.edget.shape;

import java.awt.Shape;

/**
 * Told what a user does with a {@link ShapeEdget}.
 */
public interface IShapeControlListener {

	void selected(ShapeEdget control);

	void defaultSelected(ShapeEdget control);

	void startGesture(ShapeEdget control);

	void canceled(ShapeEdget control);

	void shapeChanged(ShapeEdget control, Shape shape);
}
