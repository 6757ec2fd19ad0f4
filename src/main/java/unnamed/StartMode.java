/*
 * Lists four start modes; the private entry list is built from values().
 */
package unnamed;

public enum StartMode {
    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED;

    private static final EnumValuesList $ENTRIES = new EnumValuesArrayList(values());
}
