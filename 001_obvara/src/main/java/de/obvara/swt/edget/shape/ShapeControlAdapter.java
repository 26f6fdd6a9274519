/*
 * Empty bodies for every shape control callback, so a listener subclass overrides only the ones it
 * needs.
 */
package de.obvara.swt.edget.shape;

import java.awt.Shape;

/**
 * An adapter for interface IShapeControlListener.
 * 
 */
public abstract class ShapeControlAdapter implements IShapeControlListener {

	public void canceled(ShapeEdget control) {
	}

	public void defaultSelected(ShapeEdget control) {
	}

	public void selected(ShapeEdget control) {
	}

	public void shapeChanged(ShapeEdget control, Shape shape) {
	}

	public void startGesture(ShapeEdget control) {
	}

}
