package com.webank.mbank.wepower;

import android.util.Log;

/**
 * Logs go to the custom logger whenever one is set, whatever the level; otherwise they go to
 * android.util.Log, gated by logLevel.
 */
public class WeBankLogger {

    private static final String rootTag = "WeBank-";
    private static ILog logger;
    /**
     * 10 is above Log.ASSERT (7), so logging is off until setLogLevel lowers it.
     */
    private static int logLevel = 10;

    /**
     * @param level {@link Log#VERBOSE}
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void closeLog() {
        logLevel = 10;
    }

    public static void setLogger(ILog logger) {
        WeBankLogger.logger = logger;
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

    public static void e(String tag, Throwable e, String msg) {
        tag = rootTag + tag;
        if (logger != null) {
            logger.e(tag, e, msg);
        } else if (logLevel <= Log.ERROR) {
            Log.e(tag, msg, e);
        }
    }

    abstract public static class ILog {
        public abstract void d(String tag, String msg);

        public abstract void i(String tag, String msg);

        public abstract void w(String tag, String msg);

        public abstract void e(String tag, String msg);

        /**
         * By default the stack trace is appended to the message.
         */
        public void e(String tag, Throwable e, String msg) {
            e(tag, msg + "\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * An ILog that takes every level through one call, with the throwable kept apart from the
     * message; msg is a String.format pattern for args.
     */
    abstract public static class ILog2 extends ILog {
        public abstract void log(int level, String tag, Throwable e, String msg, Object... args);

        // The message is passed as an argument of "%s", so a '%' in it is not read as a format.
        @Override
        public void d(String tag, String msg) {
            log(Log.DEBUG, tag, null, "%s", msg);
        }

        @Override
        public void i(String tag, String msg) {
            log(Log.INFO, tag, null, "%s", msg);
        }

        @Override
        public void w(String tag, String msg) {
            log(Log.WARN, tag, null, "%s", msg);
        }

        @Override
        public void e(String tag, String msg) {
            log(Log.ERROR, tag, null, "%s", msg);
        }

        @Override
        public void e(String tag, Throwable e, String msg) {
            log(Log.ERROR, tag, e, "%s", msg);
        }
    }
}
