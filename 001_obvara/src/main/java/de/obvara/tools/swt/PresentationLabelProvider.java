/*
 * Turns elements into text and small icons for a JFace viewer, caching each icon image by name for
 * the provider's lifetime and releasing them all on dispose.
 */
package de.obvara.tools.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import de.obvara.tools.enumeration.common.EnumIconSize;
import de.obvara.tools.presentation.IPresentationSupport;

/**
 * Shows {@link IPresentationSupport} objects by their label and icon, other objects by
 * {@link String#valueOf(Object)}. One object, matched by identity, may stand for "nothing" and
 * is shown with the null message.
 */
public class PresentationLabelProvider extends LabelProvider {

	private final Display display;

	private final Map<String, Image> images = new HashMap<>();

	/**
	 * Defaults to null, so a null element gets the empty null message rather than the text "null".
	 */
	private Object nullObject;

	private String nullMessage = "";

	public PresentationLabelProvider(Display display) {
		this.display = display;
	}

	public void setNullObject(Object nullObject) {
		this.nullObject = nullObject;
	}

	public void setNullMessage(String nullMessage) {
		this.nullMessage = nullMessage;
	}

	@Override
	public String getText(Object element) {
		// Matched by identity, not equals: an equal but distinct object is shown by its own label.
		if (element == nullObject) {
			return nullMessage;
		}
		if (element instanceof IPresentationSupport) {
			return ((IPresentationSupport) element).getLabel();
		}
		return String.valueOf(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element == nullObject || !(element instanceof IPresentationSupport)) {
			return null;
		}
		String iconName = ((IPresentationSupport) element).getIconName();
		if (iconName == null) {
			return null;
		}
		// containsKey is used rather than get, so a missing icon is cached as null and not looked
		// up again; the class of the first element with this icon name decides where it is
		// searched.
		if (!images.containsKey(iconName)) {
			images.put(iconName, SWTTools.getImage(iconName, element.getClass(), null,
					EnumIconSize.SMALL, display, true));
		}
		return images.get(iconName);
	}

	@Override
	public void dispose() {
		for (Image image : images.values()) {
			if (image != null) {
				image.dispose();
			}
		}
		images.clear();
		super.dispose();
	}
}
