/*
 * Wraps android.util.Log under one tag. Each level method either formats its arguments with
 * String.format or logs a throwable with its message.
 */
package org.pridatra.comm;

import android.util.Log;

//
// 日志: 按标签写入android.util.Log
//
public class APLog {
    public final String tag;

    public APLog(String tag) {
        this.tag = tag;
    }

    /**
     * Each call makes a new instance; nothing is cached per tag.
     */
    public static APLog getLog(String tag) {
        return new APLog(tag);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text passes through unformatted, so a literal % in a plain message
        // cannot make String.format throw.
        return args.length == 0 ? format : String.format(format, args);
    }

    public void v(String format, Object... args) { Log.v(tag, format(format, args)); }
    public void d(String format, Object... args) { Log.d(tag, format(format, args)); }
    public void i(String format, Object... args) { Log.i(tag, format(format, args)); }
    public void w(String format, Object... args) { Log.w(tag, format(format, args)); }
    public void e(String format, Object... args) { Log.e(tag, format(format, args)); }

    public void v(String message, Throwable tr) { Log.v(tag, message, tr); }
    public void d(String message, Throwable tr) { Log.d(tag, message, tr); }
    public void i(String message, Throwable tr) { Log.i(tag, message, tr); }
    public void w(String message, Throwable tr) { Log.w(tag, message, tr); }
    public void e(String message, Throwable tr) { Log.e(tag, message, tr); }

    /**
     * Only the verbose level has a throwable-only form, logged with an empty message.
     */
    public void v(Throwable tr) { Log.v(tag, "", tr); }
}
