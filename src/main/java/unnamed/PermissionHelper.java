/*
 * Static pass-throughs to the Activity's permission check and request methods; request answers
 * arrive at the Activity, not here.
 */
package unnamed;

import android.app.Activity;

/**
 * Hands runtime permission calls on to the Activity.
 */
public final class PermissionHelper {
    public static int checkSelfPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
