package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * Color resource lookup.
 */
public final class ci1 {
    /**
     * The color resource id as a ColorStateList, styled with theme (may be null).
     */
    public static ColorStateList a(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
