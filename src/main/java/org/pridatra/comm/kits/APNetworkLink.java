/*
 * When mobile data is switched on, asks the system for a cellular network with internet capability
 * and, once one comes up, binds the whole process to it so new sockets use that network.
 * bindNetwork is the entry point: isMobile reads the mobile-data switch by reflection, and
 * openWifiAndNetwork builds the callback passed to the request helper. monitor separately
 * registers the default-network callback held in an instance field.
 */
package org.pridatra.comm.kits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;

import java.lang.reflect.Method;

public class APNetworkLink {

    /**
     * The request requires every listed capability and every listed transport type together;
     * requestNetwork needs the network-state permission at run time, which the suppression leaves
     * to the caller.
     */
    @SuppressLint("MissingPermission")
    private static void alwaysPreferNetworks(Context context, int[] capabilities, int[] transports, ConnectivityManager.NetworkCallback callback) {
        /* 创建一个新的网络Request */
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            requestBuilder.addCapability(capability);
        }
        for (int transport : transports) {
            requestBuilder.addTransportType(transport);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // requestNetwork asks the system to bring up a matching network even when another one is
        // the default, and reports it to the callback.
        connectivityManager.requestNetwork(requestBuilder.build(), callback);
    }

    public static void bindNetwork(Context context) {
        if (isMobile(context)) {
            openWifiAndNetwork(context);
        }
    }

    /**
     * Calls the hidden getMobileDataEnabled method on the ConnectivityManager instance by
     * reflection; any failure, including the method being absent, yields false, so bindNetwork
     * then makes no request.
     */
    private static boolean isMobile(Context context) {
        Object connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            @SuppressLint("DiscouragedPrivateApi")
            Method getMobileDataEnabledMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            Boolean kb = (Boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
            return APBoxKit.unboxBool(kb);
        } catch(Exception ignored) { ; }
        return false;
    }

    private static void openWifiAndNetwork(final Context context) {
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Runs on the system's callback thread when a matching network becomes available;
                // bindProcessToNetwork sends this process's new sockets through that network.
                try {
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .bindProcessToNetwork(network);
                } catch (Exception ignored) { ; }
            }
        };

        alwaysPreferNetworks(context, new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET}
        , new int[]{NetworkCapabilities.TRANSPORT_CELLULAR}
        , networkCallback);
    }

    /* 监测当前默认网络发生变化 */
    public void monitor(Context context) {
        // new Handler() is tied to the calling thread's Looper, so monitor must be called from a
        // thread that has one, and the callbacks are delivered there.
        ConnectivityManager connectivityManager = ( ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerDefaultNetworkCallback(mCallback, new Handler());
    }

    /* 当ConnectivityManager调用register/requestNetworkCallback时接受网络状态监听 */
    private final ConnectivityManager.NetworkCallback mCallback = new ConnectivityManager.NetworkCallback() {
        /* 当网络连接时，new 的connection */
        public void onAvailable(Network network) {
            ;
        }

        /* 当网络连接属性回调，ConnectivityManager.getNetworkCapabilities(Network network) */
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            ;
        }

        /* 当网络连接的属性被改变了 */
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            ;
        }

        /* 当网络连接丢失时，old的connection */
        public void onLost(Network network) {
            ;
        }
    };
}
