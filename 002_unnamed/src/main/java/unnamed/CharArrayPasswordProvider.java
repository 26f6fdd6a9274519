/*
 * Wraps a char array given at construction and hands that same array, uncopied, to password
 * provider callers.
 */
package unnamed;

import de.obvara.tools.authenticate.IPasswordProvider;

final class CharArrayPasswordProvider implements IPasswordProvider {
    private final char[] password;

    CharArrayPasswordProvider(char[] password) {
        this.password = password;
    }

    public final char[] getPassword() {
        return this.password;
    }
}
