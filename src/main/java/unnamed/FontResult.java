package unnamed;

/**
 * What FontResolver found: the provider that loads the emoji font.
 */
public final class FontResult {
    public final Provider provider;

    public FontResult(Provider provider) {
        this.provider = provider;
    }
}
