/*
 * Writes long text to the info log in consecutive 3000-character pieces; an empty message logs
 * nothing.
 */
package com.dalletec.app.util;

import android.util.Log;

/**
 * 日志，长内容分段输出
 */
public class LogUtils {
    private static final int MAX_LENGTH = 3000;

    public static void logLarge(String tag, String msg) {
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.i(tag, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }
}
