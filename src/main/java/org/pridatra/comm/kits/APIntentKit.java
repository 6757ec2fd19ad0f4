/*
 * Android helpers for a process-wide application context, main-thread dispatch, app launch,
 * dialogs, toasts, local broadcasts and runtime permission requests. A cached application context
 * is filled by getAppContext through reflection, or by optAppContext and setAppContext from a
 * caller's context, and the first value stored is kept. A lazily created main-looper handler lets
 * runOnMainThread post work; messageBox and sendLocalBroadcast rely on it so they can be called
 * from any thread.
 */
package org.pridatra.comm.kits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.PermissionHelper;
import unnamed.StringUtil;

public class APIntentKit {

    private static final AtomicReference<Context> mContext = new AtomicReference<>(null);
    private static final AtomicReference<Handler> mMainHandler = new AtomicReference<>(null);

    /**
     * Asks ActivityThread.currentApplication by reflection only while nothing is cached; any
     * failure leaves the cache empty and returns null.
     */
    public static Context getAppContext() {

        if (mContext.get() == null) {

            try {

                Application app = (Application)Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[])null);

                if (app != null) {
                    mContext.set(app.getApplicationContext());
                }

            } catch (Throwable ignored) {

            }
        }

        return mContext.get();
    }

    public static boolean isInMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static boolean launchApp(Context ctx, String pkg) {
        return launchApp(ctx, pkg, null);
    }

    /**
     * First tries the package's launcher intent in a new task; if there is none or starting it
     * throws, it tries an ACTION_VIEW intent with an android-app URI for the package. True means a
     * startActivity call returned without throwing.
     */
    public static boolean launchApp(Context ctx, String pkg, Bundle options) {
        try {
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent, options);
                return true;
            }
        } catch (Exception ignored) {
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("android-app://" + pkg));
            ctx.startActivity(intent, options);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void messageBox(final Context ctx, final String title, final String content) {

        // Dialogs are built on the main thread only; from other threads the call re-posts itself
        // there with no delay and returns at once.
        if (isInMainThread()) {

            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(title);
                builder.setMessage(content);
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } catch (Exception e) {
                // If building or showing the dialog throws, the text is shown instead as a short
                // toast in the form [title] content.
                APIntentKit.toast(ctx, StringUtil.concat("[", title, "] ", content), false);
            }

        } else {

            APIntentKit.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    messageBox(ctx, title, content);
                }
            }, 0);
        }
    }

    /**
     * Returns ctx when it is non-null, otherwise the cached context; a non-null ctx also fills an
     * empty cache with its application context.
     */
    public static Context optAppContext(Context ctx) {

        if (ctx != null && mContext.get() == null) {
            mContext.set(ctx.getApplicationContext());
        }

        return ctx != null ? ctx : mContext.get();
    }

    public static void registerLocalReceiver(Context ctx, String action, BroadcastReceiver b) {

        try {

            LocalBroadcastManager.getInstance(ctx).registerReceiver(b, new IntentFilter(action));

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the app's target SDK; when that lookup fails the value stays 0 and no request is made.
     */
    public static void requestPermissionX(Activity activity, String[] permissions, int requestCode) {

        int sdkVersion = 0;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                activity.getPackageName(), 0);
            if (appInfo != null) {
                sdkVersion = appInfo.targetSdkVersion;
            }
        } catch (Throwable ignored) {
        }

        // Requests happen only for targets above API 22, where permissions are granted at run
        // time.
        if (sdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                for (String permission : permissions) {
                    try {
                        if (PermissionHelper.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            // The first permission found not granted triggers one request for the
                            // whole array, and then the loop stops; if all are granted, nothing is
                            // requested.
                            PermissionHelper.requestPermissions(activity, permissions, requestCode);
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls create the handler only once.
     */
    public synchronized static void runOnMainThread(Runnable task, long delay) {

        if (task == null) {
            return;
        }

        // Work runs inline only on the main thread with a delay below 1 ms. For example, delay 0
        // from a worker thread is still posted, and a negative delay off the main thread is posted
        // as 0.
        if (isInMainThread() && delay < 1) {

            task.run();

        } else {

            if (mMainHandler.get() == null) {
                mMainHandler.set(new Handler(Looper.getMainLooper()));
            }

            mMainHandler.get().postDelayed(task, delay > 0 ? delay : 0);
        }
    }

    public static void runOnNoneMainThread(Runnable task) {

        if (task != null) {

            // Starts a new thread only when called on the main thread; otherwise the task runs on
            // the caller's thread before returning.
            if (isInMainThread()) {
                (new Thread(task)).start();

            } else {
                task.run();
            }
        }
    }

    public static void sendLocalBroadcast(final Context ctx, final String action, final Bundle extras) {

        // Always goes through runOnMainThread, so a call on the main thread sends synchronously
        // and other callers send later; failures are printed.
        APIntentKit.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(action);
                    intent.putExtras(extras);
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 0);
    }

    /**
     * Returns the cached context, which may be one stored earlier rather than the one passed in.
     */
    public static Context setAppContext(Context ctx) {

        if (ctx != null && mContext.get() == null) {
            mContext.set(ctx.getApplicationContext());
        }

        return mContext.get();
    }

    public static void toast(Context ctx, String info, boolean longTime) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(info)) {
            Toast.makeText(ctx, info, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void unregisterLocalReceiver(Context ctx, BroadcastReceiver b) {

        try {

            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(b);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
