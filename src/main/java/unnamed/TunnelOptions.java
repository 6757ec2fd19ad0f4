package unnamed;

import java.io.Serializable;

/**
 * Options passed to the tunnel service in the start intent (extra "KEY_TUNNEL_OPTIONS").
 */
public class TunnelOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Port of the tunnel agent on [::1].
     */
    public int agentPort;

    public TunnelOptions() {
    }
}
