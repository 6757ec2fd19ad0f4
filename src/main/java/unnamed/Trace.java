/*
 * Writes debug messages through one shared logger named "trace"; debug passes the format and
 * arguments straight to log.d.
 */
package unnamed;

import org.pridatra.comm.APLog;

/**
 * Debug trace logger.
 */
public final class Trace {
    public static final Trace logger = new Trace(APLog.getLog("trace"));

    public final APLog log;

    public Trace(APLog log) {
        this.log = log;
    }

    public void debug(String format, Object... args) {
        log.d(format, args);
    }
}
