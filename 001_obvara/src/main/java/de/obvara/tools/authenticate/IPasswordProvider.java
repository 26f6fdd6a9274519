package de.obvara.tools.authenticate;

/**
 * Hands out a password, for example to open an encrypted document.
 */
public interface IPasswordProvider {

	/**
	 * @return the password, or null if there is none
	 */
	char[] getPassword();
}
