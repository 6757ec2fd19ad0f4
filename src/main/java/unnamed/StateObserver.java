/*
 * Receives a value together with the version it was published under.
 */
package unnamed;

public interface StateObserver {
    void onVersion(VersionState version);
}
