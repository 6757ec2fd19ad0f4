/*
 * Shows alert-style dialogs: a message box with one confirm button, text or password input dialogs
 * that pass the entered text to a callback, an indeterminate progress dialog returned to the
 * caller, and toasts. showMessage and toast post their work through APIntentKit.runOnMainThread.
 * The input and progress dialogs build and show on the calling thread. If building the message box
 * throws, the same text is shown as a toast.
 */
package org.pridatra.comm.kits;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.pridatra.comm.APCallbackValue;

import unnamed.AlertBuilder;
import unnamed.AlertParams;
import unnamed.AppDialog;

// Java兼容裙 - 对话框
public class APDialogKit {

    private static void cancelInputDialog(DialogInterface dialog, int arg) {
        dialog.cancel();
    }

    /**
     * Used as the Cancel button handler; cancel() also fires any cancel listener before
     * dismissing, unlike dismiss().
     */
    public static void cancelInput(DialogInterface dialog, int arg) {
        cancelInputDialog(dialog, arg);
    }

    private static void cancelMessageDialog(DialogInterface dialog, int arg) {
        dialog.cancel();
    }
    /**
     * Used as the confirm button handler of the message box, which just closes it.
     */
    public static void cancelMessage(DialogInterface dialog, int arg) {
        cancelMessageDialog(dialog, arg);
    }

    /**
     * Builds and shows on the current thread; messageBox is the path that goes through
     * runOnMainThread.
     */
    public static void runMessageBox(Context ctx, CharSequence title, CharSequence msg) {
        buildMessageBox(ctx, title, msg);
    }

    private static void buildMessageBox(Context ctx, CharSequence title, CharSequence msg) {
        try {
            final AlertBuilder tmpDlg = new AlertBuilder(ctx);
            final AlertParams tmpPs = tmpDlg.params;
            // An empty title or message is left unset, so showMessage(ctx, msg) with a null title
            // shows no title text.
            if (!TextUtils.isEmpty(title)) tmpPs.title = title;
            if (!TextUtils.isEmpty(msg)) tmpPs.message = msg;
            // Back press or a tap outside closes the box as well as the button.
            tmpPs.cancelable = true;
            final DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> cancelMessage(dialog, which);
            tmpPs.positiveText = "确定";
            tmpPs.positiveListener = cancelClickListener;
            tmpDlg.build().show();
        } catch (Exception ignored) {
            // Fallback text: with title null and msg "Saved" the toast reads "[null] Saved"; the
            // brackets keep it non-empty, so toast drops it only when ctx is null.
            toast(ctx, "[" + title + "] " + msg, false);
        }
    }

    private static void messageBox(Context ctx, CharSequence title, CharSequence msg) {
        // Both showMessage overloads end here.
        APIntentKit.runOnMainThread(() -> runMessageBox(ctx, title, msg), 0L);
    }

    private static void showInput(Context ctx, CharSequence title, CharSequence msg, APCallbackValue<String> inputCallback, int inputType) {
        final AlertBuilder tmpDlg = new AlertBuilder(ctx);
        final AlertParams tmpPs = tmpDlg.params;
        tmpPs.title = title;
        tmpPs.message = msg;

        // The EditText becomes the dialog's custom view; inputType chooses plain or masked entry.
        final EditText inputV = new EditText(ctx);
        inputV.setInputType(inputType);
        tmpPs.view = inputV;

        final DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userInput = inputV.getText().toString();
                dialog.dismiss();
                // The callback runs only from the confirm button, after dismiss; the Cancel button
                // never calls it, so callers get no notice of cancellation, and a null
                // inputCallback throws here.
                inputCallback.onReceivedValue(userInput);
            }
        };
        tmpPs.positiveText = "确定";
        tmpPs.positiveListener = okClickListener;
        final DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> cancelInput(dialog, which);
        tmpPs.negativeText = "取消";
        tmpPs.negativeListener = cancelClickListener;

        tmpDlg.build().show();
    }

    public static void inputPassword(Context ctx, CharSequence title, CharSequence msg, APCallbackValue<String> inputCallback) {
        // The password variation on a text class masks the typed characters.
        showInput(ctx, title, msg, inputCallback, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    public static void inputText(Context ctx, CharSequence title, CharSequence msg, APCallbackValue<String> inputCallback) {
        showInput(ctx, title, msg, inputCallback, InputType.TYPE_CLASS_TEXT);
    }

    public static void showMessage(Context ctx, CharSequence msg) {
        messageBox(ctx, null, msg);
    }
    public static void showMessage(Context ctx, CharSequence title, CharSequence msg) {
        messageBox(ctx, title, msg);
    }

    /**
     * Returns the dialog so the caller can dismiss it; nothing here closes it except the user when
     * cancelable is true.
     */
    public static AppDialog showProgress(Context ctx, CharSequence title, CharSequence msg, boolean cancelable) {
        LinearLayout.LayoutParams tmpLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by the container, the spinner and the label, so all
        // three get centred gravity and 16 px margins on each side.
        tmpLp.gravity = Gravity.CENTER;
        tmpLp.setMargins(16, 16, 16, 16);
        // pv
        LinearLayout vb = new LinearLayout(ctx);
        vb.setOrientation(LinearLayout.HORIZONTAL);
        vb.setPadding(16,16,16,16);
        vb.setGravity(Gravity.CENTER);
        vb.setLayoutParams(tmpLp);
        // pb
        ProgressBar pb =  new ProgressBar(ctx);
        pb.setIndeterminate(true);
        pb.setLayoutParams(tmpLp);
        vb.addView(pb);
        // tv
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(ctx);
            tv.setText(msg);
            tv.setTextSize(16);
            tv.setLayoutParams(tmpLp);
            vb.addView(tv);
        }
        // dlg
        AlertBuilder dlg = new AlertBuilder(ctx);
        AlertParams tmpPs = dlg.params;
        // Title is set only when non-empty, matching the message box.
        if (!TextUtils.isEmpty(title)) tmpPs.title = title;
        tmpPs.cancelable = cancelable;
        tmpPs.view = vb;
        final AppDialog waitDlg = dlg.build();
        final Window tmpWnd  = waitDlg.getWindow();
        if (tmpWnd != null) {
            // Copies the window's current attributes, then forces wrap-content width and height so
            // the dialog shrinks to the spinner row rather than keeping its default size.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();  
            lp.copyFrom(tmpWnd.getAttributes());
            lp.width  = WindowManager.LayoutParams.WRAP_CONTENT;  
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tmpWnd.setAttributes(lp);
        }
        // The window attributes are applied after build() and before show().
        waitDlg.show();
        return waitDlg;
    }

    public static void toast(Context ctx, CharSequence toastMessage, boolean longToast) {
        // A null context or empty text returns silently, before anything is posted.
        if (ctx == null || TextUtils.isEmpty(toastMessage)) return;
        APIntentKit.runOnMainThread(() -> {
            int duration = longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            // 使用应用上下文弹出消息
            Toast displayToast = Toast.makeText(APIntentKit.optAppContext(ctx), toastMessage, duration);
            // 显示 Toast
            displayToast.show();
        }, 5L);
    }
}
