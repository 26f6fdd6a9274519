package de.obvara.tools.reporter;

/**
 * Receives the reports of a running job. The methods may be called from any thread.
 */
public interface IReporter {

	void reportActivityStart(String message, int style);

	void reportActivityEnd();

	void reportError(String title, String message, Throwable t, int style);

	void reportMessage(String title, String message, int style);

	/**
	 * @param percent
	 *            The progress, 0 to 100; a negative value hides the progress.
	 */
	void reportProgress(String message, int percent, int style);

	void reportStatus(String message, int style);
}
