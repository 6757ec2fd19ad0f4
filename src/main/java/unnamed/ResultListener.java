package unnamed;

/**
 * The same callback as ResultHandler under the name the bridges and registries use.
 */
public interface ResultListener extends ResultHandler {
}
