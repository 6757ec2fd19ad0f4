package unnamed;

/**
 * Names what a listener is registered for: a scope and a name inside it.
 */
public final class Token {
    public final String scope;
    public final String name;

    public Token(String scope, String name) {
        this.scope = scope;
        this.name = name;
    }
}
