package unnamed;

import org.pridatra.comm.APLog;

/**
 * Reports a failed channel callback: the error is logged with its code and details.
 */
public final class Errors {
    private static final APLog log = APLog.getLog("Errors");

    public static void report(FlutterError error) {
        log.e(error.code + ": " + error.getMessage() + " (" + error.details + ")", error);
    }
}
