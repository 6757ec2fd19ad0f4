/*
 * Wraps a required non-null origin as an Identifier, whose toString gives the simple class name
 * with the origin in brackets, such as Origin[x].
 */
package unnamed;

import java.util.Objects;

public final class Origin extends Identifier {
    public final Object origin;

    public Origin(Object origin) {
        Objects.requireNonNull(origin, "origin");
        this.origin = origin;
    }

    @Override
    public final String toString() {
        return new StringBuilder(Origin.class.getSimpleName()).append("[").append(origin.toString()).append("]").toString();
    }
}
