package de.obvara.tools.swt;

/**
 * The drawing style of a shape. The shape edgets create one and nothing reads it yet.
 */
public class ShapeStyle {
}
