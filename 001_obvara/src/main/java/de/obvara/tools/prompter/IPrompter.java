package de.obvara.tools.prompter;

/**
 * Asks the user for input with a title and a message.
 */
public interface IPrompter {

	String getMessage();

	void setMessage(String message);

	void setTitle(String title);

	/**
	 * @return The return code of the prompt, e.g. <code>Window.OK</code>.
	 */
	int open();
}
