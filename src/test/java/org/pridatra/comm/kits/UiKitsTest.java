/*
 * Exercises APIntentKit's thread helpers, local broadcasts, app launch, message box, toast and
 * permission requests, and APDialogKit's message, input, progress and toast dialogs, all on a
 * Robolectric activity. Work posted to the main thread runs only when the test idles the main
 * looper, so each test idles it before checking callbacks, dialog state or toasts.
 */
package org.pridatra.comm.kits;

import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.os.Bundle;
import android.text.InputType;
import android.widget.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UiKitsTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
     * activity and an empty list.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Synchronized because the background thread in the threads test adds to the list while the
     * test thread reads it.
     */
    private final List<Object> got = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void threads() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Called on the main thread with zero delay, the runnable is expected to run inline,
        // before the call returns.
        APIntentKit.runOnMainThread(() -> got.add("inline"), 0);
        APIntentKit.runOnNoneMainThread(() -> {
            got.add(APIntentKit.isInMainThread());
            APIntentKit.runOnMainThread(() -> got.add(APIntentKit.isInMainThread()), 0);
            done.countDown();
        });
        // The latch only proves the background runnable finished; its post to the main thread is
        // still waiting in the paused main looper.
        done.await();
        assertEquals(Arrays.asList("inline", false), got);
        shadowOf(getMainLooper()).idle();
        // Only after the looper idles does the posted runnable run, and it sees itself on the main
        // thread.
        assertEquals(Arrays.asList("inline", false, true), got);
    }

    @Test
    public void localBroadcast() {
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i.getStringExtra("k"));
            }
        };
        APIntentKit.registerLocalReceiver(act, "A", r);
        Bundle b = new Bundle();
        b.putString("k", "v");
        APIntentKit.sendLocalBroadcast(act, "A", b);
        shadowOf(getMainLooper()).idle();
        APIntentKit.unregisterLocalReceiver(act, r);
        // After unregistering, this second broadcast must not reach the receiver, so the list ends
        // with the single "v".
        APIntentKit.sendLocalBroadcast(act, "A", b);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("v"), got);
    }

    @Test
    public void launchApp() {
        assertTrue(APIntentKit.launchApp(act, act.getPackageName()));
        Intent i = shadowOf(act).getNextStartedActivity();
        // Launching an installed package is expected to start an intent whose only flag is
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        assertTrue(APIntentKit.launchApp(act, "no.such"));
        assertEquals("android-app://no.such", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void messageBoxAndToast() {
        APIntentKit.messageBox(act, "T", "C");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("C", shadowOf(d).getMessage());
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Empty text is expected to show no toast at all.
        APIntentKit.toast(act, "", false);
        assertEquals(0, ShadowToast.shownToastCount());
        APIntentKit.toast(act, "hi", false);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestPermissionX() {
        shadowOf(act.getApplication()).grantPermissions("android.permission.CAMERA");
        APIntentKit.requestPermissionX(act, new String[] {"android.permission.CAMERA"}, 1);
        // When every permission is already granted, no request is expected to be made.
        assertNull(shadowOf(act).getLastRequestedPermission());
        String[] p = {"android.permission.CAMERA", "android.permission.READ_CONTACTS"};
        APIntentKit.requestPermissionX(act, p, 7);
        assertEquals(7, shadowOf(act).getLastRequestedPermission().requestCode);
        // If any permission is missing, the whole array is expected to be requested, the granted
        // one included, with the caller's request code.
        assertArrayEquals(p, shadowOf(act).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void showMessage() {
        APDialogKit.showMessage(act, "T", "M");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T", shadowOf(d).getTitle());
        assertEquals("M", shadowOf(d).getMessage());
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void inputs() {
        APDialogKit.inputText(act, "T", "M", got::add);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("abc");
        d.getButton(BUTTON_POSITIVE).performClick();
        APDialogKit.inputPassword(act, "T", "M", got::add);
        d = ShadowAlertDialog.getLatestAlertDialog();
        EditText e = (EditText) shadowOf(d).getView();
        // Only the password variation bit is checked, because the input type may combine it with
        // the text class.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, e.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
        e.setText("pw");
        // The negative button dismisses the dialog without calling the callback, so "pw" never
        // reaches the list.
        d.getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("abc"), got);
    }

    @Test
    public void progressAndToast() {
        AlertDialog d = APDialogKit.showProgress(act, "T", "wait", false);
        assertTrue(d.isShowing());
        // Passing false is expected to give a dialog that is showing and cannot be cancelled.
        assertFalse(shadowOf(d).isCancelable());
        APDialogKit.toast(act, "", false);
        APDialogKit.toast(act, "x", false);
        // The clock moves 5 ms before counting, so a toast posted to the main looper has run; the
        // empty text must not add a second one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
