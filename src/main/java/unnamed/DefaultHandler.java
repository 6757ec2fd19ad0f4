/*
 * A final Handler subclass that adds and overrides nothing.
 */
package unnamed;

public final class DefaultHandler extends Handler {}
