package de.obvara.tools.jface;

/**
 * A wizard whose pages may be skipped, with a switch to show the skipped pages anyway.
 */
public interface ISkipSupportWizard {

	/**
	 * @return <code>true</code> if any page of the wizard or its children may be skipped.
	 */
	boolean hasSkippedPages();

	boolean isShowSkippedPages();

	void setShowSkippedPages(boolean show);
}
