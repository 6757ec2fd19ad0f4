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
    }

    @Override
    public void run() {
        switch (kind) {
            case 28:
                {
                    // The tunnel loop: it runs while running is set, and stopTunnel interrupts
                    // the thread recorded here.
                    TunnelVpnService service = (TunnelVpnService) arg;
                    TunnelVpnService.running.set(true);
                    TunnelVpnService.tunnelThread.set(Thread.currentThread());
                    service.run();
                    return;
                }
        }
    }
}
