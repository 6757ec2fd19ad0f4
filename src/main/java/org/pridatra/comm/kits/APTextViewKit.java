/*
 * Reads a TextView's text trimmed, or as an int that is 0 when the text is not a valid number.
 */
package org.pridatra.comm.kits;

import android.widget.TextView;

public class APTextViewKit {

    public static int getInt(TextView view) {
        String text = getText(view);
        return APStringKit.parseInt(text);
    }

    public static String getText(TextView view) {
        String text = view.getText().toString();
        return text.trim();
    }
}
