package unnamed;

import org.pridatra.comm.APLog;

/**
 * Log calls of the camera and encoder pieces, each under its own tag.
 */
public final class Logs {
    public static void debug(String tag, String message) {
        APLog.getLog(tag).d(message);
    }

    public static void info(String tag, String message) {
        APLog.getLog(tag).i(message);
    }

    public static void warn(String tag, String message, Throwable error) {
        APLog.getLog(tag).w(message, error);
    }
}
