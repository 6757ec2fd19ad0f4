package unnamed;

import org.pridatra.comm.APCallbackValue;

/**
 * Runs one small deferred action; {@code kind} selects which one.
 */
public final class IndexedTask implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public IndexedTask(Object arg1, Object arg2, int kind) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 9:
                // Hands the APJsonResponse in arg1 to the APCallbackValue in arg2.
                ((APCallbackValue) this.arg2).onReceivedValue(this.arg1);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
