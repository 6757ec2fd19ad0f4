package unnamed;

/**
 * Turns a token into the key its listeners are kept under.
 */
public final class TokenKeys {
    public static String keyOf(Token token) {
        return token.scope + "/" + token.name;
    }
}
