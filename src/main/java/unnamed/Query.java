package unnamed;

/**
 * A query handed to the handler of the item whose key it was sent to.
 */
public class Query {
}
