/*
 * Static logging facade for the bridge. When a custom ILog is set, every message goes to it with
 * no level check. Otherwise a message reaches android.util.Log only when its level is at least
 * logLevel. The two-argument variants prefix the tag, so d("X", m) logs under "WeBridge-X", while
 * the one-argument variants log under "WeBridge".
 */
package com.webank.mbank.web.webview;

import android.util.Log;

/**
 * Log Utils
 */
public class WeBridgeLogger {

	public abstract static class ILog {
		public abstract void v(String tag, String msg);
		public abstract void d(String tag, String msg);
		public abstract void i(String tag, String msg);
		public abstract void w(String tag, String msg);
		public abstract void e(String tag, String msg);
		/**
		 * The default does nothing, so a custom logger drops wtf messages unless it overrides
		 * this.
		 */
		public void wtf(String tag, String msg) {}
	}

	/**
	 * 日志打印标签
	 */
	private static final String LOG_TAG = "WeBridge";
	/**
	 * Compared against the android.util.Log levels, VERBOSE 2 up to ASSERT 7; for example,
	 * Log.WARN lets w, e and wtf through but drops v, d and i.
	 */
	private static int logLevel = Log.DEBUG; // 日志输出级别

	static {
		// Runs after the initializer above, so the effective starting level is 10, above ASSERT,
		// and all platform logging stays off until setLogLevel lowers it.
		closeLog();
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void closeLog() {
		logLevel = 10;
	}

	private static ILog logger;

	/**
	 * Passing null returns to the level-filtered platform log.
	 */
	public static void setLogger(ILog log) {
		logger = log;
	}

	public static void v(String msg) {
		if (logger != null) {
			logger.v(LOG_TAG, msg);
			return;
		}
		if (logLevel <= Log.VERBOSE) {
			Log.v(LOG_TAG, msg);
		}
	}

	public static void d(String msg) {
		if (logger != null) {
			logger.d(LOG_TAG, msg);
			return;
		}
		if (logLevel <= Log.DEBUG) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static void i(String msg) {
		if (logger != null) {
			logger.i(LOG_TAG, msg);
			return;
		}
		if (logLevel <= Log.INFO) {
			Log.i(LOG_TAG, msg);
		}
	}

	public static void w(String msg) {
		if (logger != null) {
			logger.w(LOG_TAG, msg);
			return;
		}
		if (logLevel <= Log.WARN) {
			Log.w(LOG_TAG, msg);
		}
	}

	public static void e(String msg) {
		if (logger != null) {
			logger.e(LOG_TAG, msg);
			return;
		}
		if (logLevel <= Log.ERROR) {
			Log.e(LOG_TAG, msg);
		}
	}

	public static void wtf(String msg) {
		if (logger != null) {
			logger.wtf(LOG_TAG, msg);
			return;
		}
		if (logLevel <= Log.ASSERT) {
			Log.wtf(LOG_TAG, msg);
		}
	}

	public static void v(String tag, String msg) {
		tag = LOG_TAG + "-" + tag;
		if (logger != null) {
			logger.v(tag, msg);
			return;
		}
		if (logLevel <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		tag = LOG_TAG + "-" + tag;
		if (logger != null) {
			logger.d(tag, msg);
			return;
		}
		if (logLevel <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		tag = LOG_TAG + "-" + tag;
		if (logger != null) {
			logger.i(tag, msg);
			return;
		}
		if (logLevel <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		tag = LOG_TAG + "-" + tag;
		if (logger != null) {
			logger.w(tag, msg);
			return;
		}
		if (logLevel <= Log.WARN) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		tag = LOG_TAG + "-" + tag;
		if (logger != null) {
			logger.e(tag, msg);
			return;
		}
		if (logLevel <= Log.ERROR) {
			Log.e(tag, msg);
		}
	}

	public static void wtf(String tag, String msg) {
		tag = LOG_TAG + "-" + tag;
		if (logger != null) {
			logger.wtf(tag, msg);
			return;
		}
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, msg);
		}
	}
}
