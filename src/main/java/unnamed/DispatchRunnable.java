package unnamed;

/**
 * Runs one of several small actions on a thread; {@code kind} selects which one.
 */
public final class DispatchRunnable implements Runnable {
    public final Object arg;
    public final int kind;

    public DispatchRunnable(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
        // The tunnel loop is marked running on the thread that creates it, so a second start
        // command before the loop thread runs finds it set.
        if (28 == kind) {TunnelVpnService.running.set(true);}
    }

    @Override
    public void run() {
        switch (kind) {
            case 28:
                {
                    // The tunnel loop: it runs while running is set, and stopTunnel interrupts
                    // the thread recorded here.
                    TunnelVpnService service = (TunnelVpnService) arg;
                    TunnelVpnService.tunnelThread.set(Thread.currentThread());
                    service.run();
                    return;
                }
        }
    }
}
