package unnamed;

import android.net.VpnService;

/**
 * Holds the VPN builder that routes are added to (DispatchTask kind 21).
 */
public final class TunnelHolder {
    public final VpnService.Builder builder;

    public TunnelHolder(VpnService.Builder builder) {
        this.builder = builder;
    }
}
