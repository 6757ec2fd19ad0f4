/*
 * Launches an Intent for a result and hands the returned LaunchResult to an APCallbackValue.
 * openActivityForResult registers a launcher on the caller whose handler forwards to
 * dispatchResult, then launches right away. A null callback drops the result.
 */
package org.pridatra.comm.kits;

import android.content.Intent;

import org.pridatra.comm.APCallbackValue;

import unnamed.LaunchResult;
import unnamed.ResultCaller;
import unnamed.ResultContract;
import unnamed.ResultHandler;
import unnamed.ResultLauncher;

// Activity返回接收
public class APActivityResult {

    private static void deliverResult(APCallbackValue<LaunchResult> callback, LaunchResult result) {
        if (callback != null) callback.onReceivedValue(result);
    }

    public static void dispatchResult(APCallbackValue<LaunchResult> callback, LaunchResult result) {
        deliverResult(callback, result);
    }

    public static void openActivityForResult(ResultCaller caller, Intent i, APCallbackValue<LaunchResult> callback) {
        // The handler casts its argument to LaunchResult, so the registered contract must deliver
        // that type.
        registerLauncher(caller, result -> dispatchResult(callback, (LaunchResult) result)).launch(i, null);
    }

    public static ResultLauncher registerLauncher(ResultCaller caller, ResultHandler callback) {
        return caller.register(callback, new ResultContract(1));
    }
}
