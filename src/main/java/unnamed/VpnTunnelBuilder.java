package unnamed;

import android.net.ProxyInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Fills a VpnService.Builder from the tunnel config and establishes the interface.
 */
public final class VpnTunnelBuilder {
    /**
     * Package names kept off the VPN.
     */
    public final HashSet<String> disallow = new HashSet<>();

    public VpnTunnelBuilder(int kind) {
    }

    /**
     * Closes the interface quietly; null is allowed.
     */
    public void close(ParcelFileDescriptor pfd) {
        if (null == pfd) {return;}
        try {
            pfd.close();
        } catch (Exception ignored) {}
    }

    /**
     * Fills the builder from the tunnel config (MTU, addresses, DNS servers, routes, HTTP proxy,
     * disallowed packages) and establishes the interface.
     */
    public ParcelFileDescriptor establish(VpnService service, VpnService.Builder builder, TunConfig tunConfig) throws Exception {
        builder.setMtu(tunConfig.mtu);
        if (null != tunConfig.ipv4Address) {
            builder.addAddress(tunConfig.ipv4Address, 32);
        }
        if (null != tunConfig.ipv6Address) {
            builder.addAddress(tunConfig.ipv6Address, 128);
        }
        for (String dns : tunConfig.ipv4Dns) {
            builder.addDnsServer(dns);
        }
        for (String dns : tunConfig.ipv6Dns) {
            builder.addDnsServer(dns);
        }
        TunnelHolder holder = new TunnelHolder(builder);
        for (String include : tunConfig.ipv4Includes) {
            addRoute(holder, include);
        }
        for (String include : tunConfig.ipv6Includes) {
            addRoute(holder, include);
        }
        if (!TextUtils.isEmpty(tunConfig.pac)) {
            builder.setHttpProxy(ProxyInfo.buildPacProxy(Uri.parse(tunConfig.pac)));
        } else if (tunConfig.http_proxy > 0) {
            builder.setHttpProxy(ProxyInfo.buildDirectProxy("127.0.0.1", tunConfig.http_proxy));
        }
        for (String pkg : disallow) {
            builder.addDisallowedApplication(pkg);
        }
        TunnelVpnService.log.d("VpnTunnelBuilder.establish mtu=%d ipv4=%s ipv6=%s", tunConfig.mtu, tunConfig.ipv4Address, tunConfig.ipv6Address);
        return builder.establish();
    }

    /**
     * Splits an "address/prefix" include into an entry and adds it through DispatchTask kind 21.
     */
    private void addRoute(TunnelHolder holder, String include) {
        String[] parts = include.trim().split("/");
        new DispatchTask(this, holder, new AbstractMap.SimpleEntry<>(parts[0], Integer.valueOf(parts[1])), 21).run();
    }

    /**
     * Adds one route, the entry's address with its prefix length, to the holder's builder.
     */
    public void applyRoute(TunnelHolder holder, Map.Entry entry) {
        holder.builder.addRoute((String) entry.getKey(), (Integer) entry.getValue());
    }
}
