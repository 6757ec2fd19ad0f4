package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hooks the app sets for the tunnel service: a TunnelStateListener and a TunnelNotifyHook.
 */
public final class TunnelHooks {
    public static final AtomicReference<TunnelStateListener> stateListener = new AtomicReference<>(null);
    public static final AtomicReference<TunnelNotifyHook> notifyHook = new AtomicReference<>(null);
}
