package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The VPN interface settings taken from the agent's utun_hello reply.
 */
public final class TunConfig {
    public int mtu;
    public String ipv4Address;
    public List<String> ipv4Includes;
    public List<String> ipv4Dns;
    public String ipv6Address;
    public List<String> ipv6Includes;
    public List<String> ipv6Dns;
    /**
     * Port of the agent's HTTP proxy on loopback; 0 when there is none.
     */
    public int http_proxy;
    public String pac;

    public TunConfig() {
        reset();
    }

    public void reset() {
        mtu = 1440;
        ipv4Address = null;
        ipv4Includes = new ArrayList<>();
        ipv4Dns = new ArrayList<>();
        ipv6Address = null;
        ipv6Includes = new ArrayList<>();
        ipv6Dns = new ArrayList<>();
        http_proxy = 0;
        pac = "";
    }
}
