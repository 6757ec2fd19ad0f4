/*
 * Answers two network questions for the rest of the kit: which DNS server addresses the system
 * properties report, and whether the active network has been validated. Both methods catch
 * exceptions: the DNS lookup returns whatever it collected, and the availability check falls back
 * to true.
 */
package org.pridatra.comm.kits;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class APNetKit {

    /**
     * 获取当前系统DNS服务器列表
     * @return 返回DNS列表
     */
    public static Set<String> getSystemDnsList() {
        HashSet<String> dns = new HashSet<String>();
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; if this
            // lookup fails, the outer catch returns the empty set.
            Class<?>        SystemProperties    = Class.forName("android.os.SystemProperties");
            Method          get                 = SystemProperties.getMethod("get", new Class[]{String.class});
            final String[] props = {
                    "net.dns1",
                    "net.dns2",
                    "net.eth0.dns1",
                    "net.eth0.dns2",
                    "net.rmnet0.dns1",
                    "net.rmnet0.dns2",
                    "dhcp.tiwlan0.dns1",
                    "dhcp.tiwlan0.dns2" };
            for (final String prop : props) {
                try {
                    // Each property is read in its own try, so one failure does not stop the rest.
                    // opt turns null into an empty string and trims, and the HashSet drops
                    // duplicates, such as net.dns1 and net.eth0.dns1 naming the same server.
                    String detect = (String)get.invoke(null, new Object[] { prop });
                    detect = APStringKit.opt(detect);
                    if (detect.length() > 0) {
                        dns.add(detect);
                    }
                } catch (Exception ignore) { ; }
            }
        }
        catch (Exception ignored) { ; }
        return dns;
    }

    /**
     * 判断当前设备是否有可用的接入点
     * @return 返回网络是否可用
     */
    public static boolean isInetAvailable() {
        /* 模拟器直接视为网络可用 */
        if (APSystemKit.isEmulator()) {
            return true;
        }

        /* 如果没有 Context 则直接返回成功 */
        Context context = APIntentKit.getAppContext();
        // Without a context nothing can be queried, so the network is assumed to be available.
        if (context == null) {
            return true;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork                   = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            } else {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities == null) {
                    return false;
                }
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception ignored) { ; }

        /* 没办法的情况下，只能假定网络是可用的 */
        return true;
    }
}
