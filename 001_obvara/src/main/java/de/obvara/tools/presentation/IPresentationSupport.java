package de.obvara.tools.presentation;

/**
 * An object that tells how it is shown to the user.
 */
public interface IPresentationSupport {

	/**
	 * @return The text shown for this object.
	 */
	String getLabel();

	/**
	 * @return The name of the icon shown for this object, without extension, or
	 *         <code>null</code>.
	 */
	String getIconName();
}
