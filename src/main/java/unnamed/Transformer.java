package unnamed;

/**
 * Transforms an input value into another value.
 */
public interface Transformer extends Function {

    /**
     * Returns the transformed value of {@code input}.
     */
    Object transform(Object input);
}
