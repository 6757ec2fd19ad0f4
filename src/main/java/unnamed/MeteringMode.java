/*
 * Names the three metering modes, each carrying a raw int from 0 to 2 in declaration order, read
 * with getRaw.
 */
package unnamed;

public enum MeteringMode {
    AE(0),
    AF(1),
    AWB(2);

    private static final EnumValuesList $ENTRIES = new EnumValuesArrayList(values());
    public static final MeteringModeCompanion Companion = new MeteringModeCompanion();
    private final int raw;

    public final int getRaw() {
        return raw;
    }

    MeteringMode(int i) {
        raw = i;
    }
}
