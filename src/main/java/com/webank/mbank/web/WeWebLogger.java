/*
 * Routes library log messages, each tag prefixed with "WeWeb-", either to a custom ILog set
 * through setLogger or to android.util.Log. A set ILog receives every message whatever the level;
 * without one, a message reaches Log only when logLevel is at or below its priority. The static
 * initializer turns that output off, so Log output needs setLogLevel first.
 */
package com.webank.mbank.web;

import android.util.Log;

@SuppressWarnings("unused")
public class WeWebLogger {

    /**
     * When non-null it takes each call and logLevel is not checked.
     */
    private static ILog logger;
    private static int logLevel = Log.DEBUG;

    // logging through android.util.Log is off by default
    static {
        closeLog();
    }

    public static void closeLog() {
        // 10 is above Log.ASSERT (7), so no priority passes the level check in any method.
        logLevel = 10;
    }

    @SuppressWarnings("unused")
    public static void setLogger(ILog logger) {
        WeWebLogger.logger = logger;
    }

    @SuppressWarnings("unused")
    public static void v(String TAG, String message) {
        String tag = "WeWeb-" + TAG;
        if (null != logger) {
            logger.v(tag, message);
        } else if (logLevel <= Log.VERBOSE) {
            Log.v(tag, message);
        }
    }

    @SuppressWarnings("unused")
    public static void d(String TAG, String message) {
        String tag = "WeWeb-" + TAG;
        if (null != logger) {
            logger.d(tag, message);
        } else if (logLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    @SuppressWarnings("unused")
    public static void i(String TAG, String message) {
        String tag = "WeWeb-" + TAG;
        if (null != logger) {
            logger.i(tag, message);
        } else if (logLevel <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    @SuppressWarnings("unused")
    public static void w(String TAG, String message) {
        String tag = "WeWeb-" + TAG;
        if (null != logger) {
            logger.w(tag, message);
        } else if (logLevel <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    @SuppressWarnings("unused")
    public static void e(String TAG, String message) {
        String tag = "WeWeb-" + TAG;
        if (null != logger) {
            logger.e(tag, message);
        } else if (logLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    @SuppressWarnings("unused")
    public static void wtf(String TAG, String message) {
        String tag = "WeWeb-" + TAG;
        if (null != logger) {
            logger.wtf(tag, message);
        } else if (logLevel <= Log.ASSERT) {
            Log.wtf(tag, message);
        }
    }

    /**
     * E.g. setLogLevel(Log.WARN) lets w, e and wtf reach Log while v, d and i are dropped.
     */
    public static void setLogLevel(int logLevel) {
        WeWebLogger.logLevel = logLevel;
    }

    public static abstract class ILog {
        public abstract void v(String tag, String message);

        public abstract void d(String tag, String message);

        public abstract void i(String tag, String message);

        public abstract void w(String tag, String message);

        public abstract void e(String tag, String message);

        /**
         * Not abstract, so a subclass may skip it, and by default wtf messages are dropped.
         */
        public void wtf(String tag, String message) {
        }
    }
}
