package de.obvara.tools.swt;

import java.awt.geom.PathIterator;
import java.net.URL;

import org.eclipse.jface.layout.LayoutConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import de.obvara.tools.enumeration.common.EnumIconSize;

/**
 * Static helpers for SWT.
 */
public final class SWTTools {

	private static final String[] EXTENSIONS = { ".png", ".gif" };

	private SWTTools() {
	}

	/**
	 * Gives a new shell the application's default images, unless it has its own.
	 */
	public static void configureShell(Shell shell) {
		Image[] images = Window.getDefaultImages();
		if (shell.getImages().length == 0 && images != null && images.length > 0) {
			shell.setImages(images);
		}
	}

	/**
	 * Sets the standard spacing of a {@link GridLayout}; with <code>margins</code> the standard
	 * margins too, else none (for a layout that is embedded in another one).
	 */
	public static void configureLayout(GridLayout layout, boolean margins) {
		Point spacing = LayoutConstants.getSpacing();
		layout.horizontalSpacing = spacing.x;
		layout.verticalSpacing = spacing.y;
		Point margin = margins ? LayoutConstants.getMargins() : new Point(0, 0);
		layout.marginWidth = margin.x;
		layout.marginHeight = margin.y;
	}

	/**
	 * Loads an icon. <code>name</code> has no extension; <code>name_16.png</code> (the size's
	 * pixels), <code>name.png</code> and the same in <code>.gif</code> are looked for beside
	 * <code>base</code> and its superclasses, then from the root of <code>loader</code> (or
	 * <code>base</code>'s loader).
	 *
	 * @param quiet
	 *            Kept for the callers; an image that is not found always gives
	 *            <code>null</code>.
	 * @return A new image that the caller disposes, or <code>null</code> if none is found.
	 */
	public static Image getImage(String name, Class<?> base, ClassLoader loader,
			EnumIconSize size, Display display, boolean quiet) {
		if (name == null) {
			return null;
		}
		URL url = null;
		for (Class<?> c = base; url == null && c != null; c = c.getSuperclass()) {
			url = findImage(c, null, name, size);
		}
		if (url == null) {
			ClassLoader cl = loader;
			if (cl == null && base != null) {
				cl = base.getClassLoader();
			}
			if (cl != null) {
				url = findImage(null, cl, name.startsWith("/") ? name.substring(1) : name, size);
			}
		}
		if (url == null) {
			return null;
		}
		return ImageDescriptor.createFromURL(url).createImage(false, display);
	}

	private static URL findImage(Class<?> c, ClassLoader cl, String name, EnumIconSize size) {
		for (String extension : EXTENSIONS) {
			for (String file : new String[] { name + "_" + size.getPixels() + extension,
					name + extension }) {
				URL url = c != null ? c.getResource(file) : cl.getResource(file);
				if (url != null) {
					return url;
				}
			}
		}
		return null;
	}

	/**
	 * @return A new {@link Path} (the caller disposes it) that follows <code>iterator</code>.
	 */
	public static Path toPath(Device device, PathIterator iterator) {
		Path path = new Path(device);
		float[] c = new float[6];
		for (; !iterator.isDone(); iterator.next()) {
			switch (iterator.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				path.moveTo(c[0], c[1]);
				break;
			case PathIterator.SEG_LINETO:
				path.lineTo(c[0], c[1]);
				break;
			case PathIterator.SEG_QUADTO:
				path.quadTo(c[0], c[1], c[2], c[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				path.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
				break;
			case PathIterator.SEG_CLOSE:
				path.close();
				break;
			default:
				break;
			}
		}
		return path;
	}
}
