package de.obvara.tools.concurrent;

/**
 * Static helpers for threads.
 */
public final class ThreadTools {

	private ThreadTools() {
	}

	/**
	 * Sleeps for <code>millis</code>; an interrupt ends the sleep early and stays set on the
	 * thread.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
