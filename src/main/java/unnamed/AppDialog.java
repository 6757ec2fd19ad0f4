package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog an AlertBuilder builds: the platform's AlertDialog.
 */
public final class AppDialog extends AlertDialog {
    public AppDialog(Context context) {
        super(context);
    }
}
