package com.webank.mbank.wepower;

import android.util.Log;

/**
 * Logs to android.util.Log, gated by logLevel.
 */
public class WeBankLogger {

    /**
     * Prefixed to every tag: tag "Net" logs as "WeBank-Net".
     */
    private static final String rootTag = "WeBank-";
    /**
     * 10 is above Log.ASSERT (7), so logging is off until setLogLevel lowers it.
     */
    private static int logLevel = 10;

    /**
     * @param level {@link Log#VERBOSE}
     */
    public static void setLogLevel(int level) {
        // Messages at this level or above are written. With Log.WARN (5), w and e pass, while d
        // (3) and i (4) are dropped.
        logLevel = level;
    }

    public static void closeLog() {
        // Back to 10, which no level reaches.
        logLevel = 10;
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(rootTag + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(rootTag + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(rootTag + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(rootTag + tag, msg);
        }
    }

    /**
     * Same gate as e(tag, msg); the throwable's stack trace is logged with the message.
     */
    public static void e(String tag, Throwable e, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(rootTag + tag, msg, e);
        }
    }

    /**
     * A logger the SDK keeps ({@link WeBaseSdk#getILog()}).
     */
    abstract public static class ILog {
    }

    /**
     * An ILog that takes every level through one call, with the throwable kept apart from the
     * message; msg is a String.format pattern for args.
     */
    abstract public static class ILog2 extends ILog {
        public abstract void log(int level, String tag, Throwable e, String msg, Object... args);
    }
}
