/*
 * Turns the fields of its AlertParams into a new AppDialog. Title, message, view and each button
 * are applied only when set, while cancelable is always applied.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Fills params, then build() makes an AppDialog from them; the dialog is not shown.
 */
public final class AlertBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AppDialog build() {
        AppDialog dialog = new AppDialog(context);
        if (params.title != null) dialog.setTitle(params.title);
        if (params.message != null) dialog.setMessage(params.message);
        if (params.view != null) dialog.setView(params.view);
        if (params.positiveText != null) {
            // A button's listener goes in only together with its text; a listener set without text
            // is dropped.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
