/*
 * Tracks which kinds of network (Wi-Fi, wired, cellular, Bluetooth or other) back the device's
 * default internet connection, and reports each change to one listener with the new and previous
 * lists. start registers a default-network callback and pushes the current state. The callbacks, a
 * delayed refresh after a lost network, and onReceive all lead into onChanged, which keeps a
 * sorted list and notifies only when it differs. stop unregisters the callback and cancels any
 * pending refresh.
 */
package org.pridatra.comm.kits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.pridatra.comm.APLog;

public class APNetConnectivity extends BroadcastReceiver {

    /**
     * Matches the platform's connectivity-change broadcast action.
     */
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String CONNECTIVITY_WIFI = "wifi",
                               CONNECTIVITY_WIRED = "wired",
                               CONNECTIVITY_MOBILE = "cellular",
                               CONNECTIVITY_BLUETOOTH = "bluetooth",
                               CONNECTIVITY_OTHER = "other";
    private final APLog log = APLog.getLog("Connectivity");
    private final AtomicBoolean working = new AtomicBoolean(false);
    private final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single Runnable instance, so removeCallbacks can cancel a pending refresh before a
     * new one is posted.
     */
    private final Runnable delayedStatusRefresh = this::refreshIfWorking;

    private ConnectivityManager connectivityManager = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;

    private OnChangeListener listener = null;

    /**
     * Sorted whenever it is stored here, and replaced rather than edited by this class on each
     * change.
     */
    private List<String> types = new ArrayList<>();

    private List<String> getCapabilitiesFromNetwork(Network network) {
        return getCapabilitiesList(connectivityManager.getNetworkCapabilities(network));
    }

    private List<String> getCapabilitiesList(NetworkCapabilities capabilities) {

        List<String> netTypes = new ArrayList<>();

        // Null capabilities, or a network without the internet capability, give an empty list. A
        // network with several transports yields several entries, and one with internet but none
        // of the listed transports yields [other].
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                netTypes.add(CONNECTIVITY_WIFI);
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                netTypes.add(CONNECTIVITY_WIRED);
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                netTypes.add(CONNECTIVITY_MOBILE);
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                netTypes.add(CONNECTIVITY_BLUETOOTH);
            }
            if (netTypes.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                netTypes.add(CONNECTIVITY_OTHER);
            }
        }

        return netTypes;
    }

    private List<String> getNetworkTypes() {
        return getCapabilitiesFromNetwork(connectivityManager.getActiveNetwork());
    }

    private void refreshIfWorking() {
        if (working.get() && connectivityManager != null) {
            onChanged(getNetworkTypes());
        }
    }

    /**
     * Synchronized because network callbacks, the main-thread handler and onReceive can all call
     * it. Sorting makes order irrelevant: [wifi, cellular] becomes [cellular, wifi], which equals
     * an earlier [cellular, wifi], so no event fires. The listener runs inside the lock, on the
     * calling thread.
     */
    private synchronized void onChanged(List<String> newTypes) {
        newTypes.sort(null);
        if (!types.equals(newTypes)) {
            List<String> prevTypes = types;
            types = newTypes;
            log.d("onChanged " + prevTypes + "->" + types);
            if (listener != null) {
                listener.onConnectivityChanged(types, prevTypes);
            }
        }
    }

    /**
     * Each lost network restarts a 500 ms wait, so several losses in a row lead to one refresh of
     * the active network.
     */
    private void sendCurrentStatusWithDelay() {
        delayHandler.removeCallbacks(delayedStatusRefresh);
        delayHandler.postDelayed(delayedStatusRefresh, 500);
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<String> currentTypes() {
        return types;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onChanged(getNetworkTypes());
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {

        // A second start while running is ignored.
        if (working.get()) {
            return;
        }

        if (context == null) {
            log.i("Start failed: null context");
            return;
        }

        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                onChanged(getCapabilitiesFromNetwork(network));
            }

            @Override
            public void onCapabilitiesChanged(Network network,
                                              android.net.NetworkCapabilities networkCapabilities) {
                onChanged(getCapabilitiesList(networkCapabilities));
            }

            @Override
            public void onLost(Network network) {
                sendCurrentStatusWithDelay();
            }
        };

        connectivityManager.registerDefaultNetworkCallback(networkCallback);

        // The listener gets the current state during start only if it differs from the held list,
        // which is empty on the first start.
        onChanged(getNetworkTypes());

        working.set(true);
    }

    public void stop(Context context) {
        // The held types are kept, so a later start reports only a difference from the last known
        // state.
        delayHandler.removeCallbacks(delayedStatusRefresh);
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
        working.set(false);
    }

    public interface OnChangeListener {

        void onConnectivityChanged(List<String> newTypes, List<String> oldTypes);
    }
}
