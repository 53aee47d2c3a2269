/*
 * Sends log messages and exceptions to one process-wide ErrorHandler set through setHandler. Until
 * a handler is set, postMsg and throwException do nothing. Subclasses decide how to handle
 * exceptions, and by default messages go to Android's Log.
 */
package com.webank.mbank.web;

import android.util.Log;

public class ErrorHandle {

    private static ErrorHandler handler;

    public static void postMsg(int level, String tag, String msg) {
        if (handler != null) {
            handler.post(level, tag, msg);
        }
    }

    public static void setHandler(ErrorHandler handler) {
        ErrorHandle.handler = handler;
    }

    public static void throwException(Throwable exception) {
        if (handler != null) {
            handler.post(exception);
        }
    }

    public static abstract class ErrorHandler {
        public void post(int level, String tag, String msg) {
            Log.println(level, tag, msg);
        }

        public abstract void post(Throwable throwable);
    }
}
