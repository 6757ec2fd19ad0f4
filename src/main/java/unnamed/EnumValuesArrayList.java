package unnamed;

import java.util.AbstractList;

/**
 * An unmodifiable list over an enum's values(), in declaration order.
 */
public final class EnumValuesArrayList extends AbstractList implements EnumValuesList {
    private final Enum[] entries;

    public EnumValuesArrayList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public Object get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
