package com.gala.speedgoup;

import unnamed.TunnelVpnService;

/**
 * The app's VPN service: the tunnel itself lives in TunnelVpnService.
 */
public class NetunService extends TunnelVpnService {
}
