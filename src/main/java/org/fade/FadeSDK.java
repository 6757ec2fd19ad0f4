package org.fade;

import unnamed.TunnelVpnService;

/**
 * Reports the tunnel state to the app's UI.
 */
public final class FadeSDK {
    /**
     * @return the tunnel state: 0 stopped, 1 connecting, 3 connected
     */
    public static int fadeCheck() {
        return TunnelVpnService.tunnelState.get();
    }
}
