/*
 * Routes SDK log calls either to an injected ILog or to android.util.Log, prefixing every tag with
 * WeWeb-. When a custom logger is set it receives every call regardless of logLevel. Otherwise
 * each method prints only if logLevel is at or below the Log priority for that method.
 */
package com.webank.walletsdk.utils;

import android.util.Log;

import com.webank.walletsdk.BuildConfig;

public class WeWebLogger {
    private static final String rootTag = "WeWeb-";
    private static ILog logger;
    /**
     * 3 equals Log.DEBUG, so debug builds print debug and above; 10 exceeds Log.ASSERT (7), so
     * release builds print nothing through android.util.Log.
     */
    private static int logLevel = BuildConfig.DEBUG ? 3 : 10;

    /**
     * @param level {@link Log#VERBOSE}
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void closeLog() {
        // Silences only the android.util.Log path; an installed ILog still gets every message.
        logLevel = 10;
    }

    /**
     * Passing null returns output to android.util.Log under the level filter.
     */
    public static void setLogger(ILog logger) {
        WeWebLogger.logger = logger;
    }

    public static void v(String tag, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.v(tag, msg);
        } else if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.d(tag, msg);
        } else if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.i(tag, msg);
        } else if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.w(tag, msg);
        } else if (logLevel <= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.e(tag, msg);
        } else if (logLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.wtf(tag, msg);
        } else if (logLevel <= Log.ASSERT) {
            Log.wtf(tag, msg);
        }
    }

    abstract public static class ILog {
        public abstract void v(String tag, String msg);

        public abstract void d(String tag, String msg);

        public abstract void i(String tag, String msg);

        public abstract void w(String tag, String msg);

        public abstract void e(String tag, String msg);

        /**
         * Not abstract, so implementations need not override wtf; the default drops the message.
         */
        public void wtf(String tag, String msg) {
        }
    }


}
