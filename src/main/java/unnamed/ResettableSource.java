/*
 * Marks a BaseSource subtype that declares no members of its own.
 */
package unnamed;

public interface ResettableSource extends BaseSource {

}
