package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertBuilder puts into its dialog. A field left null is not applied.
 */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
