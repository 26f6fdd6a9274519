package de.obvara.swt.viewer.common;

/**
 * Told when the user cancels the reported work, e.g. in a {@link ReporterViewer}.
 */
public interface ICancelListener {

	void cancel();

}
