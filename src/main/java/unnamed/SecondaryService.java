/*
 * An empty service marker type; ServiceComponent holds a supplier of it.
 */
package unnamed;

public interface SecondaryService {
}
