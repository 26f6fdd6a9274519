package de.obvara.tools.jface;

/**
 * A wizard page that the wizard may pass over while navigating.
 */
public interface ISkipSupportPage {

	/**
	 * @return <code>true</code> if the page is never shown.
	 */
	boolean isHidden();

	/**
	 * @return <code>true</code> if the page is passed over now.
	 */
	boolean isSkipPage();

	/**
	 * @return <code>true</code> if the page is one that may be passed over.
	 */
	boolean mayBeSkipped();
}
