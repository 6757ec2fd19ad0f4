/*
 * Answers whether the caller runs on the main thread, as APIntentKit reports.
 */
package unnamed;

import org.pridatra.comm.kits.APIntentKit;

public final class Threads {
    public static boolean isMainThread() {
        return APIntentKit.isInMainThread();
    }
}
